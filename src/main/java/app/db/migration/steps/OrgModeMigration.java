/*
 * Downgrade-only step on organization. It runs RemoveColumnStep for org_type and then for
 * mode_free, each executed separately, and finally adds org_type again as TEXT.
 */
package app.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import app.db.migration.Migration;
import app.db.migration2.ColumnType;
import app.db.migration2.RemoveColumnStep;
import app.db.migration2.TempTableStep;

public class OrgModeMigration implements Migration {

    @Override
    public void upgrade(SQLiteDatabase database) {
    }

    @Override
    public void downgrade(SQLiteDatabase database) {
        new RemoveColumnStep(new TempTableStep("organization"), "org_type")
            .execute(database);
        new RemoveColumnStep(new TempTableStep("organization"), "mode_free")
            .execute(database);
        // org_type is added back as a fresh TEXT column here, after its removal above, instead of
        // being left in place.
        new TempTableStep("organization")
            .addColumn("org_type", ColumnType.TEXT)
            .execute(database);
    }
}
