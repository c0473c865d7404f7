/*
 * Holds one column's name, SQL type, constraint text and default, and renders them as the column
 * clause used by CREATE TABLE and ALTER TABLE ADD. Steps fill it field by field, and
 * TableMigration also builds it from the live schema.
 */
package app.db.migration2;

import android.text.TextUtils;

import app.text.StringUtils;

public class ColumnDefinition {

    public String constraint;

    public String defaultValue;

    public String name;

    public String type;

    /**
     * Leaves type, constraint and default null, for uses where only the name is compared, such as
     * removed and retained columns.
     */
    public ColumnDefinition(String name) {
        this.name = name;
    }

    public ColumnDefinition(String name, String type, String constraint, String defaultValue) {
        this.name = name;
        this.type = type;
        this.constraint = constraint;
        this.defaultValue = defaultValue;
    }

    /**
     * All four fields are copied, so the copy can be edited without touching the source.
     */
    public ColumnDefinition(ColumnDefinition columnDefinition) {
        this.name = columnDefinition.name;
        this.type = columnDefinition.type;
        this.constraint = columnDefinition.constraint;
        this.defaultValue = columnDefinition.defaultValue;
    }

    public static ColumnDefinition create(String name, ColumnType columnType, String... constraints) {
        // The type text comes from ColumnType.toString and the constraints are joined with spaces;
        // the default starts as null.
        return new ColumnDefinition(name, columnType.toString(), TextUtils.join(" ", constraints), null);
    }

    @Override
    public String toString() {
        String str = this.name;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(str);
        stringBuilder.append(" ");
        stringBuilder.append(this.type);
        str = stringBuilder.toString();
        if (this.constraint != null) {
            stringBuilder = StringUtils.newBuilderTwo(str, " ");
            stringBuilder.append(this.constraint);
            str = stringBuilder.toString();
        }
        // Each optional part is added only when its field is non-null; "age", "INTEGER", "NOT
        // NULL" and "0" give "age INTEGER NOT NULL DEFAULT 0".
        if (this.defaultValue != null) {
            stringBuilder = StringUtils.newBuilderTwo(str, " DEFAULT ");
            stringBuilder.append(this.defaultValue);
            str = stringBuilder.toString();
        }
        return str;
    }
}
