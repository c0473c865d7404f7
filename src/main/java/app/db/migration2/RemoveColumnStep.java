/*
 * Marks a column, by name only, for removal; recording it in removedColumns forces TableMigration
 * to rebuild the table without that column.
 */
package app.db.migration2;

public class RemoveColumnStep extends TableMigration {
    public String columnName;

    public RemoveColumnStep(MigrationStep migrationStep, String columnName) {
        super(migrationStep);
        this.columnName = columnName;
    }

    @Override
    public TableState apply(TableState tableState) {
        super.apply(tableState);
        tableState.removedColumns.add(new ColumnDefinition(this.columnName));
        return tableState;
    }
}
