/*
 * Schema for the "document" table: six TEXT columns holding last_accessed, name, form_name,
 * form_id, a pdf_unique_identifier and a shared value.
 */
package app.data.schema;

import android.net.Uri;

import app.db.migration2.ColumnDefinition;
import app.db.migration2.ColumnType;

public class DocumentTable extends BaseTable {
    public static final Uri CONTENT_URI = buildUri("document");

    public static ColumnDefinition[] columns = {
            ColumnDefinition.create("last_accessed", ColumnType.TEXT),
            ColumnDefinition.create("name", ColumnType.TEXT),
            ColumnDefinition.create("form_name", ColumnType.TEXT),
            ColumnDefinition.create("pdf_unique_identifier", ColumnType.TEXT),
            ColumnDefinition.create("form_id", ColumnType.TEXT),
            ColumnDefinition.create("shared", ColumnType.TEXT),
    };
}
