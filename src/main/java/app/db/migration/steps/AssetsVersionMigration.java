/*
 * Step with an empty upgrade. Its downgrade adds a TEXT assets_version column to the assets table
 * by calling addColumn on a TempTableStep and then execute.
 */
package app.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import app.db.migration.Migration;
import app.db.migration2.ColumnType;
import app.db.migration2.TempTableStep;

public class AssetsVersionMigration implements Migration {

    @Override
    public void upgrade(SQLiteDatabase database) {
    }

    @Override
    public void downgrade(SQLiteDatabase database) {
        new TempTableStep("assets")
            .addColumn("assets_version", ColumnType.TEXT)
            .execute(database);
    }
}
