/*
 * Step that drops the document_copy table on upgrade and recreates it on downgrade with draft_uuid
 * and document_uuid columns, both typed TEXT.
 */
package app.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import app.db.migration.Migration;
import app.db.migration2.ColumnStep;
import app.db.migration2.ColumnTypeStep;
import app.db.migration2.TempTableStep;

public class DocumentCopyMigration implements Migration {

    @Override
    public void upgrade(SQLiteDatabase database) {
        new TempTableStep("document_copy").dropTable(database);
    }

    @Override
    public void downgrade(SQLiteDatabase database) {
        // The wrappers apply inside-out: build the table, add draft_uuid, give it the type "
        // TEXT", add document_uuid, then type it. These type strings carry their own leading
        // space, unlike the ColumnType constants used elsewhere.
        new ColumnTypeStep(new ColumnStep(new ColumnTypeStep(new TempTableStep("document_copy").build().column("draft_uuid"), " TEXT"), "document_uuid"), " TEXT").execute(database);
    }
}
