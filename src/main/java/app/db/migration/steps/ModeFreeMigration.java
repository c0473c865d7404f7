/*
 * Step that adds an INT mode_free column to organization on upgrade and removes it on downgrade.
 * This is the reverse of most neighbouring steps. OrgModeMigration's downgrade also removes
 * mode_free.
 */
package app.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import app.db.migration.Migration;
import app.db.migration2.ColumnType;
import app.db.migration2.RemoveColumnStep;
import app.db.migration2.TempTableStep;

public class ModeFreeMigration implements Migration {

    @Override
    public void upgrade(SQLiteDatabase database) {
        new TempTableStep("organization")
            .addColumn("mode_free", ColumnType.INT)
            .execute(database);
    }

    @Override
    public void downgrade(SQLiteDatabase database) {
        new RemoveColumnStep(new TempTableStep("organization"), "mode_free")
            .execute(database);
    }
}
