/*
 * Shared, stateless function that maps a ColumnDefinition to its name, for name streams and
 * MigrationTransaction.join.
 */
package app.db.migration2;

public final class ColumnNameFunction implements java.util.function.Function {
    public static final ColumnNameFunction INSTANCE;

    @Override
    public final Object apply(Object t) {
        return ((ColumnDefinition) t).name;
    }

    static {
        INSTANCE = new ColumnNameFunction();
    }
}
