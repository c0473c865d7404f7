/*
 * Step that runs a RemoveColumnStep for the column named new on form when upgrading and adds new
 * back as an INT column when downgrading.
 */
package app.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import app.db.migration.Migration;
import app.db.migration2.ColumnType;
import app.db.migration2.RemoveColumnStep;
import app.db.migration2.TempTableStep;

public class FormNewMigration implements Migration {

    @Override
    public void upgrade(SQLiteDatabase database) {
        new RemoveColumnStep(new TempTableStep("form"), "new")
            .execute(database);
    }

    @Override
    public void downgrade(SQLiteDatabase database) {
        new TempTableStep("form")
            .addColumn("new", ColumnType.INT)
            .execute(database);
    }
}
