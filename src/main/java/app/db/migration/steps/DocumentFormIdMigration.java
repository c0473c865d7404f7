/*
 * Step that runs a RemoveColumnStep for form_id on document when upgrading and adds form_id back
 * as TEXT when downgrading. DocumentFormIdCheckMigration later checks where form_id sits in the
 * column order.
 */
package app.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import app.db.migration.Migration;
import app.db.migration2.ColumnType;
import app.db.migration2.RemoveColumnStep;
import app.db.migration2.TempTableStep;

public class DocumentFormIdMigration implements Migration {

    @Override
    public void upgrade(SQLiteDatabase database) {
        new RemoveColumnStep(new TempTableStep("document"), "form_id")
            .execute(database);
    }

    @Override
    public void downgrade(SQLiteDatabase database) {
        new TempTableStep("document")
            .addColumn("form_id", ColumnType.TEXT)
            .execute(database);
    }
}
