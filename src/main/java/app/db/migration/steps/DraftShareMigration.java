/*
 * Step that on upgrade runs a RemoveColumnStep on draft for share and another for share_message,
 * and on downgrade adds both back as TEXT through chained addColumn calls on one TempTableStep.
 */
package app.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import app.db.migration.Migration;
import app.db.migration2.ColumnType;
import app.db.migration2.RemoveColumnStep;
import app.db.migration2.TempTableStep;

public class DraftShareMigration implements Migration {

    @Override
    public void upgrade(SQLiteDatabase database) {
        // The outer step wraps the inner one, so a single execute covers both columns.
        new RemoveColumnStep(
            new RemoveColumnStep(new TempTableStep("draft"), "share"),
            "share_message"
        ).execute(database);
    }

    @Override
    public void downgrade(SQLiteDatabase database) {
        new TempTableStep("draft")
            .addColumn("share", ColumnType.TEXT)
            .addColumn("share_message", ColumnType.TEXT)
            .execute(database);
    }
}
