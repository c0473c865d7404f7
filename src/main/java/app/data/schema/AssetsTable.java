/*
 * Declares the content URI for "assets" and one extra TEXT column, assets_version.
 */
package app.data.schema;

import android.net.Uri;

import app.db.migration2.ColumnDefinition;
import app.db.migration2.ColumnType;

public class AssetsTable extends BaseTable {
    public static final Uri CONTENT_URI = buildUri("assets");

    public static ColumnDefinition[] columns = {
            ColumnDefinition.create("assets_version", ColumnType.TEXT)
    };
}
