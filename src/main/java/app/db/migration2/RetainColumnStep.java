/*
 * Marks an existing column, by name, as retained; the rebuild keeps its live definition but moves
 * it behind the other columns and the added ones.
 */
package app.db.migration2;

public class RetainColumnStep extends TableAlterBuilder {
    public String columnName;

    public RetainColumnStep(MigrationStep migrationStep, String columnName) {
        super(migrationStep);
        this.columnName = columnName;
    }

    @Override
    public TableState apply(TableState tableState) {
        super.apply(tableState);
        tableState.retainedColumns.add(new ColumnDefinition(this.columnName));
        return tableState;
    }
}
