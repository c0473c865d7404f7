/*
 * Step with an empty upgrade. Its downgrade runs a RemoveColumnStep for the json column of
 * form_version, and this file has no matching step that adds the column back.
 */
package app.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import app.db.migration.Migration;
import app.db.migration2.RemoveColumnStep;
import app.db.migration2.TempTableStep;

public class FormVersionJsonMigration implements Migration {

    @Override
    public void upgrade(SQLiteDatabase database) {
    }

    @Override
    public void downgrade(SQLiteDatabase database) {
        new RemoveColumnStep(new TempTableStep("form_version"), "json").execute(database);
    }
}
