/*
 * Static helpers that build SQL text for the view classes by plain string concatenation. Table and
 * column names are inserted as given, without quoting.
 */
package app.data.view;

import app.data.schema.BaseTable;

public class SqlFragments extends BaseTable {

    /**
     * Keeps the column's own name as its output name, so columnAs("form", "hidden") gives
     * form.hidden AS hidden.
     */
    public static String columnAs(String table,
                                  String column) {
        return table + "." + column + " AS " + column;
    }

    public static String columnAliasAs(String table,
                                       String column,
                                       String alias) {
        return table
                + '.' + column
                + " AS " + alias;
    }

    /**
     * The result starts with a space so it can follow a FROM table directly. For example,
     * leftJoin("cases", "group_id", "groups", "unique_identifier") gives " LEFT JOIN groups ON
     * cases.group_id = groups.unique_identifier".
     */
    public static String leftJoin(String fromTable,
                                  String fromColumn,
                                  String toTable,
                                  String toColumn) {
        return " LEFT JOIN "
                + toTable
                + " ON "
                + fromTable + '.' + fromColumn
                + " = "
                + toTable + '.' + toColumn;
    }

    /**
     * The ON clause uses the alias rather than the table name, which lets one table be joined more
     * than once in the same query.
     */
    public static String leftJoinAs(String fromTable,
                                    String fromColumn,
                                    String toTable, String toTableAlias,
                                    String toColumn) {
        return " LEFT JOIN "
                + toTable
                + " AS " + toTableAlias
                + " ON "
                + fromTable + '.' + fromColumn
                + " = "
                + toTableAlias + '.' + toColumn;
    }
}
