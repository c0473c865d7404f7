/*
 * Downgrade-only step that touches two tables. It runs a RemoveColumnStep for document_snippet on
 * cases, then an AddColumnStep that gives form an INT column named hidden.
 */
package app.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import app.db.migration.Migration;
import app.db.migration2.AddColumnStep;
import app.db.migration2.ColumnType;
import app.db.migration2.RemoveColumnStep;
import app.db.migration2.TempTableStep;

public class DocumentSnippetMigration implements Migration {

    @Override
    public void upgrade(SQLiteDatabase database) {
    }

    @Override
    public void downgrade(SQLiteDatabase database) {
        new RemoveColumnStep(new TempTableStep("cases"), "document_snippet").execute(database);
        // Unlike the addColumn calls elsewhere, this step also passes the value "0" and an empty
        // string array after the type.
        new AddColumnStep(
            new TempTableStep("form"),
            "hidden",
            ColumnType.INT,
            "0",
            new String[0]
        ).execute(database);
    }
}
