/*
 * Declares the groups table: a URI from buildUri("groups") and three columns given as literals
 * rather than constants, with version and rights_add_case as INT and name as TEXT.
 */
package app.data.schema;

import android.net.Uri;
import app.db.migration2.ColumnDefinition;
import app.db.migration2.ColumnType;

public class GroupsTable extends BaseTable {

    public static final Uri contentUri = buildUri("groups");


    public static final ColumnDefinition[] columns = new ColumnDefinition[]{

            ColumnDefinition.create("version", ColumnType.INT),
            ColumnDefinition.create("name",ColumnType.TEXT),
            ColumnDefinition.create("rights_add_case",ColumnType.INT)
    };

}
