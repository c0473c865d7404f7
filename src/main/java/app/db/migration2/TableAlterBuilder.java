/*
 * Builder base for migration chains. Each method returns a new step linked behind this one, so
 * calls read in order, and the returned tail is what gets applied or executed. chain turns ready
 * ColumnDefinitions into ColumnStep, type, constraint and default steps, and build does this for
 * BaseTable.COLUMNS.
 */
package app.db.migration2;

import app.data.schema.BaseTable;

public abstract class TableAlterBuilder extends TableMigration {
    public TableAlterBuilder(MigrationStep migrationStep) {
        super(migrationStep);
    }

    public AddColumnStep addColumn(String columnName, ColumnType columnType, String... constraints) {
        return new AddColumnStep(this, columnName, columnType, null, constraints);
    }

    public ColumnStep column(String columnName) {
        return new ColumnStep(this, columnName);
    }

    public TableAlterBuilder chain(ColumnDefinition... columnDefinitionArr) {
        ColumnDefaultStep defaultStep = null;
        ConstraintStep constraintStep = null;
        ColumnTypeStep typeStep = null;
        // Each column links to the step that ended the previous column: its default step if it had
        // a default, else its constraint step, else its type step. The first column links to this
        // builder.
        for (ColumnDefinition columnDefinition : columnDefinitionArr) {
            ColumnStep column;
            if (defaultStep != null) {
                column = new ColumnStep(defaultStep, columnDefinition.name);
            } else if (constraintStep != null) {
                column = new ColumnStep(constraintStep, columnDefinition.name);
            } else if (typeStep != null) {
                column = new ColumnStep(typeStep, columnDefinition.name);
            } else {
                column = column(columnDefinition.name);
            }
            // A type step is always made, so columns without a constraint or default still get
            // their type set.
            typeStep = new ColumnTypeStep(column, columnDefinition.type);
            if (columnDefinition.constraint != null) {
                constraintStep = new ConstraintStep(typeStep, columnDefinition.constraint);
            } else {
                constraintStep = null;
            }
            if (columnDefinition.defaultValue != null) {
                if (constraintStep != null) {
                    defaultStep = new ColumnDefaultStep(constraintStep, columnDefinition.defaultValue);
                } else {
                    defaultStep = new ColumnDefaultStep(typeStep, columnDefinition.defaultValue);
                }
            } else {
                defaultStep = null;
            }
        }
        // The tail is returned so that applying it replays every column; an empty array returns
        // this builder unchanged.
        if (defaultStep != null) {
            return defaultStep;
        }
        if (constraintStep != null) {
            return constraintStep;
        }
        return typeStep != null ? typeStep : this;
    }

    public TableAlterBuilder build() {
        return chain(BaseTable.COLUMNS);
    }
}
