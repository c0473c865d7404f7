/*
 * Schema for "files": three TEXT columns, name, extension and status. Here status is text, unlike
 * the INT status in DraftTable.
 */
package app.data.schema;

import android.net.Uri;

import app.db.migration2.ColumnDefinition;
import app.db.migration2.ColumnType;

public class FilesTable extends BaseTable {
    public static final Uri CONTENT_URI = buildUri("files");

    public static final ColumnDefinition[] columns = new ColumnDefinition[] {
            ColumnDefinition.create("name", ColumnType.TEXT),
            ColumnDefinition.create("extension", ColumnType.TEXT),
            ColumnDefinition.create("status", ColumnType.TEXT),
    };
}
