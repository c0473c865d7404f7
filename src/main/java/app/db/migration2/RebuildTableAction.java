/*
 * Rebuilds a table with a new column layout in four statements. It creates the table named by
 * tableName from columns, copies rows from tempTableName, drops tempTableName, and renames the new
 * table to that name. As TableMigration.execute calls it, tableName holds the temporary name and
 * tempTableName the live table.
 */
package app.db.migration2;

import app.text.StringUtils;

import java.util.List;

public final class RebuildTableAction implements java.util.function.Consumer {
    public final String tableName;
    public final List columns;
    public final String tempTableName;
    public final List sourceColumns;
    public final List targetColumns;

    public RebuildTableAction(String tableName, List columns, String tempTableName, List sourceColumns, List targetColumns) {
        this.tableName = tableName;
        this.columns = columns;
        this.tempTableName = tempTableName;
        this.sourceColumns = sourceColumns;
        this.targetColumns = targetColumns;
    }

    @Override
    public final void accept(Object obj) {
        String tableName = this.tableName;
        List list = this.columns;
        String tempTableName = this.tempTableName;
        List sources = this.sourceColumns;
        List targets = this.targetColumns;
        MigrationTransaction migrationTransaction = (MigrationTransaction) obj;
        migrationTransaction.createTable(tableName, list);
        ColumnNameFunction nameFunction = ColumnNameFunction.INSTANCE;
        String sourceNames = migrationTransaction.join(",", sources, nameFunction);
        String targetNames = migrationTransaction.join(",", targets, nameFunction);
        // Source and target names pair up by position, so both lists need the same columns in the
        // same order; columns not listed take their defaults.
        String insert = StringUtils.appendThree(new StringBuilder().append("INSERT INTO ").append(tableName).append(" (").append(targetNames)
                .append(") SELECT "), sourceNames, " FROM ", tempTableName);
        migrationTransaction.database.execSQL(insert);
        // The drop must come after the copy, or the rows are lost, and before the rename, which
        // needs the name to be free.
        String drop = "DROP TABLE " + tempTableName;
        migrationTransaction.database.execSQL(drop);
        String rename = "ALTER TABLE " + tableName + " RENAME TO " + tempTableName;
        migrationTransaction.database.execSQL(rename);
    }
}
