/*
 * Schema for "document_share": each row holds a document uuid, a to_email address, message text
 * and two INT flags, as_pdf and as_docx.
 */
package app.data.schema;

import android.net.Uri;

import app.db.migration2.ColumnDefinition;
import app.db.migration2.ColumnType;

public class DocumentShareTable extends BaseTable {
    public static final Uri CONTENT_URI = buildUri("document_share");

    public static ColumnDefinition[] columns = {
            ColumnDefinition.create("document_uuid", ColumnType.TEXT),
            ColumnDefinition.create("to_email", ColumnType.TEXT),
            ColumnDefinition.create("message", ColumnType.TEXT),
            ColumnDefinition.create("as_pdf", ColumnType.INT),
            ColumnDefinition.create("as_docx", ColumnType.INT),
    };
}
