/*
 * Downgrade-only step that reads the column order of document and runs a RetainColumnStep for
 * form_id unless form_id already comes after pdf_unique_identifier.
 */
package app.db.migration.steps;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.migration.Migration;
import app.db.migration2.RetainColumnStep;
import app.db.migration2.TempTableStep;

public class DocumentFormIdCheckMigration implements Migration {

    @Override
    public void upgrade(SQLiteDatabase database) {
    }

    @Override
    public void downgrade(SQLiteDatabase database) {
        // An empty column array selects every column, so the indexes below follow the table's
        // column order.
        Cursor cursor = database.query("document", new String[]{}, "", new String[]{}, "", "", "");

        int formIdIndex = cursor.getColumnIndex("form_id");
        int pdfIdIndex = cursor.getColumnIndex("pdf_unique_identifier");

        cursor.close();

        // Nothing to do once form_id already comes after pdf_unique_identifier
        if (formIdIndex > pdfIdIndex) {
            return;
        }
        // A missing form_id gives -1, which is never greater than the other index, so this step
        // still runs. Example: form_id at 3 and pdf_unique_identifier at 5 also reach here.
        new RetainColumnStep(new TempTableStep("document"), "form_id")
            .execute(database);
    }
}
