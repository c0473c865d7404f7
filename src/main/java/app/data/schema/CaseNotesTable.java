/*
 * Schema for case notes: content URI "case_notes" and five columns. A note links to a case by
 * case_uuid and to a user by user_id, with a DATETIME created value, description text and an INT
 * is_synced flag.
 */
package app.data.schema;

import android.net.Uri;

import app.db.migration2.ColumnDefinition;
import app.db.migration2.ColumnType;

public class CaseNotesTable extends BaseTable {
    public static final Uri CONTENT_URI = buildUri("case_notes");

    public static final ColumnDefinition[] columns = new ColumnDefinition[] {
            ColumnDefinition.create("case_uuid", ColumnType.TEXT),
            ColumnDefinition.create("created", ColumnType.DATETIME),
            ColumnDefinition.create("description", ColumnType.TEXT),
            ColumnDefinition.create("is_synced", ColumnType.INT),
            ColumnDefinition.create("user_id", ColumnType.TEXT),
    };
}
