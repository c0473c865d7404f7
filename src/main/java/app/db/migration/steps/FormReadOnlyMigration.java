/*
 * Step that runs a RemoveColumnStep for read_only on form when upgrading and adds read_only back
 * as an INT column when downgrading, mirroring the other form steps.
 */
package app.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import app.db.migration.Migration;
import app.db.migration2.ColumnType;
import app.db.migration2.RemoveColumnStep;
import app.db.migration2.TempTableStep;

public class FormReadOnlyMigration implements Migration {

    @Override
    public void upgrade(SQLiteDatabase database) {
        new RemoveColumnStep(new TempTableStep("form"), "read_only")
            .execute(database);
    }

    @Override
    public void downgrade(SQLiteDatabase database) {
        new TempTableStep("form")
            .addColumn("read_only", ColumnType.INT)
            .execute(database);
    }
}
