/*
 * Starts a new column in TableState.columns with only its name set. Later type, constraint and
 * default steps fill that column in through lastColumn. As a plain MigrationStep it has no builder
 * methods, so the next step must be built from a constructor.
 */
package app.db.migration2;

public class ColumnStep extends MigrationStep {
    public String columnName;

    public ColumnStep(MigrationStep migrationStep, String columnName) {
        super(migrationStep);
        this.columnName = columnName;
    }

    @Override
    public TableState apply(TableState tableState) {
        MigrationStep migrationStep = this.previous;
        if (migrationStep != null) {
            migrationStep.apply(tableState);
        }
        tableState.columns.add(new ColumnDefinition(this.columnName));
        return tableState;
    }
}
