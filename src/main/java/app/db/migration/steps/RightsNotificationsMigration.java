/*
 * Step that runs a RemoveColumnStep for rights_notifications on organization when upgrading and
 * adds the column back as INT when downgrading.
 */
package app.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import app.db.migration.Migration;
import app.db.migration2.ColumnType;
import app.db.migration2.RemoveColumnStep;
import app.db.migration2.TempTableStep;

public class RightsNotificationsMigration implements Migration {

    @Override
    public void upgrade(SQLiteDatabase database) {
        new RemoveColumnStep(new TempTableStep("organization"), "rights_notifications")
            .execute(database);
    }

    @Override
    public void downgrade(SQLiteDatabase database) {
        new TempTableStep("organization")
            .addColumn("rights_notifications", ColumnType.INT)
            .execute(database);
    }
}
