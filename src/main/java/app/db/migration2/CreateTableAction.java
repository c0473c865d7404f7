/*
 * Creates the table named in an applied TableState from its columns list through
 * MigrationTransaction.createTable; TableMigration uses it when no add, remove, retain or
 * foreign-key entries exist.
 */
package app.db.migration2;

public final class CreateTableAction implements java.util.function.Consumer {
    public final TableState state;

    @Override
    public final void accept(Object t) {
        TableState tableState = this.state;
        ((MigrationTransaction) t).createTable(tableState.tableName, tableState.columns);
    }

    public CreateTableAction(TableState tableState) {
        this.state = tableState;
    }
}
