/*
 * Adds each listed column to an existing table with one ALTER TABLE ... ADD statement per column,
 * in list order, on the database of the MigrationTransaction it receives. TableMigration runs it
 * through MigrationTransaction.execute, so a failure on any column also rolls back the columns
 * added before it.
 */
package app.db.migration2;

import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.List;

public final class AddColumnsAction implements java.util.function.Consumer {
    public final List columns;
    public final String tableName;

    public AddColumnsAction(List list, String tableName) {
        this.columns = list;
        this.tableName = tableName;
    }

    @Override
    public final void accept(Object obj) {
        List list = this.columns;
        String table = this.tableName;
        MigrationTransaction migrationTransaction = (MigrationTransaction) obj;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ColumnDefinition columnDefinition = (ColumnDefinition) it.next();
            SQLiteDatabase database = migrationTransaction.database;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("ALTER TABLE ");
            stringBuilder.append(table);
            stringBuilder.append(" ADD ");
            // A column printing as "done INTEGER DEFAULT 0" on table "notes" gives "ALTER TABLE
            // notes ADD done INTEGER DEFAULT 0".
            stringBuilder.append(columnDefinition.toString());
            database.execSQL(stringBuilder.toString());
        }
    }
}
