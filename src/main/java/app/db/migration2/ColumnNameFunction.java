package app.db.migration2;

/**
 * Maps a ColumnDefinition to its name, for use with join and the list mapping in migrate.
 */
public final class ColumnNameFunction implements i.a.t.f_2 {
    public static final ColumnNameFunction INSTANCE;

    @Override
    public final Object a(Object t) {
        return ((ColumnDefinition) t).name;
    }

    static {
        INSTANCE = new ColumnNameFunction();
    }
}
