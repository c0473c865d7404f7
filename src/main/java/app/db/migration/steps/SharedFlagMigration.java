/*
 * Step that handles a shared column on two tables. Upgrade runs a RemoveColumnStep for shared on
 * draft and then on document, and downgrade adds shared back as TEXT in that same order: draft
 * first, then document. Each table uses its own step and execute call.
 */
package app.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import app.db.migration.Migration;
import app.db.migration2.ColumnType;
import app.db.migration2.RemoveColumnStep;
import app.db.migration2.TempTableStep;

public class SharedFlagMigration implements Migration {

    @Override
    public void upgrade(SQLiteDatabase database) {
        new RemoveColumnStep(new TempTableStep("draft"), "shared")
            .execute(database);
        new RemoveColumnStep(new TempTableStep("document"), "shared")
            .execute(database);
    }

    @Override
    public void downgrade(SQLiteDatabase database) {
        new TempTableStep("draft")
            .addColumn("shared", ColumnType.TEXT)
            .execute(database);
        new TempTableStep("document")
            .addColumn("shared", ColumnType.TEXT)
            .execute(database);
    }
}
