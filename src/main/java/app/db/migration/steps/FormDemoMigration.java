/*
 * Step that runs a RemoveColumnStep for the demo column of form on upgrade and adds demo back as
 * an INT column on downgrade, so each direction mirrors the other.
 */
package app.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import app.db.migration.Migration;
import app.db.migration2.ColumnType;
import app.db.migration2.RemoveColumnStep;
import app.db.migration2.TempTableStep;

public class FormDemoMigration implements Migration {

    @Override
    public void upgrade(SQLiteDatabase database) {
        new RemoveColumnStep(new TempTableStep("form"), "demo").execute(database);
    }

    @Override
    public void downgrade(SQLiteDatabase database) {
        new TempTableStep("form")
            .addColumn("demo", ColumnType.INT)
            .execute(database);
    }
}
