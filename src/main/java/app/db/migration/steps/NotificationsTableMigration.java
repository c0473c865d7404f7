/*
 * Step that drops the notifications table on upgrade and rebuilds it on downgrade.
 */
package app.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import app.data.schema.NotificationsTable;
import app.db.migration.Migration;
import app.db.migration2.TempTableStep;

public class NotificationsTableMigration implements Migration {

    @Override
    public void upgrade(SQLiteDatabase database) {
        // Drop the notifications table
        new TempTableStep("notifications").dropTable(database);
    }

    @Override
    public void downgrade(SQLiteDatabase database) {
        // build starts the table definition and chain supplies every column from the shared
        // NotificationsTable.columns array, so the recreated table follows whatever that array
        // lists.
        new TempTableStep("notifications")
            .build()
            .chain(NotificationsTable.columns)
            .execute(database);
    }
}
