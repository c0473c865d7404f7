/*
 * Declares the form_version table, with a URI from buildUri("form_version"), constants for three
 * TEXT columns and the columns array built from them.
 */
package app.data.schema;

import android.net.Uri;
import app.db.migration2.ColumnDefinition;
import app.db.migration2.ColumnType;

public class FormVersionTable extends BaseTable {

    public static final Uri contentUri = buildUri("form_version");

    public static final String FORM_UUID = "form_uuid";
    /**
     * HTML_EDIT and HTML_FINAL are separate TEXT columns, so each row stores both strings side by
     * side.
     */
    public static final String HTML_EDIT = "html_edit";
    public static final String HTML_FINAL = "html_final";

    public static ColumnDefinition[] columns = new ColumnDefinition[]{

            ColumnDefinition.create(FORM_UUID, ColumnType.TEXT),
            ColumnDefinition.create(HTML_EDIT, ColumnType.TEXT),
            ColumnDefinition.create(HTML_FINAL, ColumnType.TEXT)
    };
}
