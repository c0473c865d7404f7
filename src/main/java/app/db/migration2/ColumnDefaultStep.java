/*
 * Sets the default value of the most recently started column after the earlier steps have run;
 * chain places it after that column's type and constraint steps.
 */
package app.db.migration2;

public class ColumnDefaultStep extends TableAlterBuilder {
    public String defaultValue;

    public ColumnDefaultStep(MigrationStep migrationStep, String defaultValue) {
        super(migrationStep);
        this.defaultValue = defaultValue;
    }

    @Override
    public TableState apply(TableState tableState) {
        MigrationStep migrationStep = this.previous;
        if (migrationStep != null) {
            migrationStep.apply(tableState);
        }
        // A ColumnStep must come earlier in the chain; otherwise lastColumn returns null and this
        // line throws NullPointerException.
        tableState.lastColumn().defaultValue = this.defaultValue;
        return tableState;
    }
}
