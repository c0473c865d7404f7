/*
 * Base for the schema classes: it builds content URIs under the shared provider and defines four
 * common columns. These are an autoincrement integer _id primary key, a unique text identifier, an
 * INT deleted flag and a TEXT last-updated date.
 */
package app.data.schema;

import android.net.Uri;
import android.provider.BaseColumns;

import app.db.migration2.ColumnDefinition;
import app.db.migration2.ColumnType;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

public abstract class BaseTable implements BaseColumns {

    /**
     * Appends tableName as a single path segment. For example, "assets" yields the provider's
     * CONTENT_URI followed by /assets.
     */
    public static Uri buildUri(String tableName) {
        return IncontrolContentProvider.CONTENT_URI.buildUpon().appendPath(tableName).build();
    }

    /**
     * The trailing strings are constraint suffixes passed as written, each with its own leading
     * space.
     */
    public static final ColumnDefinition[] COLUMNS = new ColumnDefinition[] {
            ColumnDefinition.create(_ID, ColumnType.INT, " PRIMARY KEY", " AUTOINCREMENT"),
            ColumnDefinition.create("unique_identifier", ColumnType.TEXT, " UNIQUE"),
            ColumnDefinition.create("deleted", ColumnType.INT),
            ColumnDefinition.create("date_last_updated", ColumnType.TEXT)
    };
}
