/*
 * Adds constraint text to the most recently started column after the earlier steps have run. Like
 * the other TableAlterBuilder steps, it can be followed by column or addColumn.
 */
package app.db.migration2;

import app.text.StringUtils;

public class ConstraintStep extends TableAlterBuilder {
    public String constraint;

    public ConstraintStep(MigrationStep migrationStep, String constraint) {
        super(migrationStep);
        this.constraint = constraint;
    }

    @Override
    public TableState apply(TableState tableState) {
        super.apply(tableState);
        ColumnDefinition column = tableState.lastColumn();
        String str = this.constraint;
        // The first constraint is stored as it is and later ones are appended after a space, so
        // "NOT NULL" followed by "UNIQUE" gives "NOT NULL UNIQUE".
        if (column.constraint == null) {
            column.constraint = str;
        } else {
            column.constraint = StringUtils.appendThree(new StringBuilder(), column.constraint, " ", str);
        }
        return tableState;
    }

    @Override
    public ColumnStep column(String columnName) {
        return new ColumnStep(this, columnName);
    }
}
