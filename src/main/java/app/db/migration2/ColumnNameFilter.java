/*
 * Stream predicate that keeps a ColumnDefinition only when its name is in the given list;
 * TableMigration uses it to find retained columns.
 */
package app.db.migration2;

import java.util.List;

public final class ColumnNameFilter implements java.util.function.Predicate {
    public final List columnNames;

    @Override
    public final boolean test(Object input) {
        return this.columnNames.contains(((ColumnDefinition) input).name);
    }

    public ColumnNameFilter(List list) {
        this.columnNames = list;
    }
}
