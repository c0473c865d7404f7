/*
 * Sets the SQL type of the most recently started column after the earlier steps run; a column must
 * come before it, or lastColumn's null causes a NullPointerException.
 */
package app.db.migration2;

public class ColumnTypeStep extends TableAlterBuilder {
    public String type;

    public ColumnTypeStep(MigrationStep migrationStep, String type) {
        super(migrationStep);
        this.type = type;
    }

    @Override
    public TableState apply(TableState tableState) {
        super.apply(tableState);
        tableState.lastColumn().type = this.type;
        return tableState;
    }
}
