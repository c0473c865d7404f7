/*
 * Enum of three SQL column types, each keeping the type name written into SQL.
 */
package app.db.migration2;

/**
 * The column types of the schema, as SQLite declares them. TableMigration reads back exactly
 * these names from PRAGMA table_info.
 */
public enum ColumnType {
    TEXT("TEXT"),
    /**
     * The SQL name is INTEGER, not the constant's name.
     */
    INT("INTEGER"),
    DATETIME("DATETIME");

    public final String sqlName;

    ColumnType(String sqlName) {
        this.sqlName = sqlName;
    }

    @Override
    public String toString() {
        // Returning sqlName lets a constant be joined straight into a SQL string.
        return sqlName;
    }
}
