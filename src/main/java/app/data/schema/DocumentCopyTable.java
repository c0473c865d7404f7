/*
 * Schema for "document_copy": each row pairs a draft_uuid with a document_uuid, both TEXT.
 */
package app.data.schema;

import android.net.Uri;

import app.db.migration2.ColumnDefinition;
import app.db.migration2.ColumnType;

public class DocumentCopyTable extends BaseTable {
    public static final Uri CONTENT_URI = buildUri("document_copy");

    public static ColumnDefinition[] columns = {
            ColumnDefinition.create("draft_uuid", ColumnType.TEXT),
            ColumnDefinition.create("document_uuid", ColumnType.TEXT),
    };
}
