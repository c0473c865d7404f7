/*
 * Schema for drafts under content URI "draft", with thirteen columns. They hold name and
 * custom_name, picture references, the active form version uuid and the draft body in json. The
 * rest are status and lock values, share and shared fields, share_message and taskid.
 */
package app.data.schema;

import android.net.Uri;

import app.db.migration2.ColumnDefinition;
import app.db.migration2.ColumnType;

public class DraftTable extends BaseTable {
    public static final Uri CONTENT_URI = buildUri("draft");

    /**
     * status and locked are INT; every other column here, including date_created, is TEXT.
     */
    public static final ColumnDefinition[] columns = new ColumnDefinition[] {
            ColumnDefinition.create("date_created", ColumnType.TEXT),
            ColumnDefinition.create("name", ColumnType.TEXT),
            ColumnDefinition.create("custom_name", ColumnType.TEXT),
            ColumnDefinition.create("output_picture_uuid", ColumnType.TEXT),
            ColumnDefinition.create("custom_picture", ColumnType.TEXT),
            ColumnDefinition.create("active_form_version_uuid", ColumnType.TEXT),
            ColumnDefinition.create("json", ColumnType.TEXT),
            ColumnDefinition.create("status", ColumnType.INT),
            ColumnDefinition.create("locked", ColumnType.INT),
            ColumnDefinition.create("shared", ColumnType.TEXT),
            ColumnDefinition.create("taskid", ColumnType.TEXT),
            ColumnDefinition.create("share", ColumnType.TEXT),
            ColumnDefinition.create("share_message", ColumnType.TEXT),
    };
}
