/*
 * Describes the form table: contentUri addresses it through buildUri("form"), and the string
 * constants give callers and the columns array one shared spelling for each column name.
 */
package app.data.schema;

import android.net.Uri;
import app.db.migration2.ColumnDefinition;
import app.db.migration2.ColumnType;

public class FormTable extends BaseTable {

    public static final Uri contentUri = buildUri("form");

    public static final String NAME = "name";
    public static final String ACTIVE_FORM_VERSION_UUID = "active_form_version_uuid";
    public static final String ICON_INDEX = "icon_index";
    public static final String HAS_TITLE_PAGE = "has_title_page";
    public static final String OUTPUT_PICTURE_UUID = "output_picture_uuid";
    public static final String DEMO = "demo";
    public static final String NEW = "new";

    /**
     * READ_ONLY and HIDDEN are declared apart from the other constants, yet they still close the
     * columns array, after NEW.
     */
    public static final String READ_ONLY = "read_only";
    public static final String HIDDEN = "hidden";

    /**
     * Nine columns: NAME, ACTIVE_FORM_VERSION_UUID and OUTPUT_PICTURE_UUID are TEXT, and the other
     * six are INT.
     */
    public static ColumnDefinition[] columns = new ColumnDefinition[]{

            ColumnDefinition.create(NAME, ColumnType.TEXT),
            ColumnDefinition.create(ACTIVE_FORM_VERSION_UUID, ColumnType.TEXT),
            ColumnDefinition.create(ICON_INDEX, ColumnType.INT),
            ColumnDefinition.create(HAS_TITLE_PAGE, ColumnType.INT),
            ColumnDefinition.create(OUTPUT_PICTURE_UUID, ColumnType.TEXT),
            ColumnDefinition.create(DEMO, ColumnType.INT),
            ColumnDefinition.create(NEW, ColumnType.INT),
            ColumnDefinition.create(READ_ONLY, ColumnType.INT),
            ColumnDefinition.create(HIDDEN, ColumnType.INT)
    };

}
