/*
 * Contract for one schema step: upgrade and downgrade each receive the open SQLiteDatabase.
 */
package app.db.migration;

import android.database.sqlite.SQLiteDatabase;

public interface Migration {

    void upgrade(SQLiteDatabase database);

    void downgrade(SQLiteDatabase database);
}
