/*
 * Records a column to be added to an existing table. The step is linked behind the previous one,
 * and applying the chain appends one ColumnDefinition to TableState.addedColumns. TableMigration
 * later turns that list into ALTER TABLE ADD statements or a rebuild.
 */
package app.db.migration2;

import android.text.TextUtils;

public class AddColumnStep extends TableAlterBuilder {
    public final String columnName;
    public final ColumnType columnType;
    public final String defaultValue;
    public final String constraints;

    public AddColumnStep(MigrationStep migrationStep, String columnName, ColumnType columnType, String defaultValue, String... constraints) {
        super(migrationStep);
        this.columnName = columnName;
        this.columnType = columnType;
        this.defaultValue = defaultValue;
        // Varargs are joined with single spaces, so "NOT NULL" and "UNIQUE" become "NOT NULL
        // UNIQUE"; with no constraints the field is an empty string, not null.
        this.constraints = TextUtils.join(" ", constraints);
    }

    @Override
    public TableState apply(TableState tableState) {
        // Earlier steps run first, so added columns keep the order in which they were chained.
        super.apply(tableState);
        String defaultValue = this.defaultValue;
        // Only a non-null default produces a DEFAULT clause in the column text.
        if (defaultValue != null) {
            ColumnDefinition columnDefinition = ColumnDefinition.create(this.columnName, this.columnType, this.constraints);
            columnDefinition.defaultValue = defaultValue;
            tableState.addedColumns.add(columnDefinition);
        } else {
            tableState.addedColumns.add(ColumnDefinition.create(this.columnName, this.columnType, this.constraints));
        }
        return tableState;
    }

    @Override
    public AddColumnStep addColumn(String columnName, ColumnType columnType, String... constraints) {
        return new AddColumnStep(this, columnName, columnType, null, constraints);
    }
}
