/*
 * Step whose upgrade does nothing and whose downgrade empties the assets table while keeping the
 * table itself.
 */
package app.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import app.db.migration.Migration;

public class AssetsClearMigration implements Migration {

    @Override
    public void upgrade(SQLiteDatabase database) {
    }

    @Override
    public void downgrade(SQLiteDatabase database) {
        // A null whereClause and null whereArgs make delete remove every row.
        database.delete("assets", null, null);
    }
}
