/*
 * Step that runs a RemoveColumnStep for org_type on organization when upgrading and adds org_type
 * back as TEXT when downgrading.
 */
package app.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import app.db.migration.Migration;
import app.db.migration2.ColumnType;
import app.db.migration2.RemoveColumnStep;
import app.db.migration2.TempTableStep;

public class OrgTypeMigration implements Migration {

    @Override
    public void upgrade(SQLiteDatabase database) {
        new RemoveColumnStep(new TempTableStep("organization"), "org_type")
            .execute(database);
    }

    @Override
    public void downgrade(SQLiteDatabase database) {
        new TempTableStep("organization")
            .addColumn("org_type", ColumnType.TEXT)
            .execute(database);
    }
}
