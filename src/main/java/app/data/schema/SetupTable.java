/*
 * Declares a table with one INT column, setup_done, whose content URI is built from the segment
 * "last_updated".
 */
package app.data.schema;

import android.net.Uri;
import app.db.migration2.ColumnDefinition;
import app.db.migration2.ColumnType;

public class SetupTable extends BaseTable {

    public static final Uri contentUri = buildUri("last_updated");

    public static final String SETUP_DONE = "setup_done";

    public static ColumnDefinition[] columns = new ColumnDefinition[]{

            ColumnDefinition.create(SETUP_DONE, ColumnType.INT)
    };
}
