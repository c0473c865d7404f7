/*
 * Declares the group_members table: a URI from buildUri("group_members") and four columns, with
 * version as INT and initials, name and email as TEXT.
 */
package app.data.schema;

import android.net.Uri;
import app.db.migration2.ColumnDefinition;
import app.db.migration2.ColumnType;

public class GroupMembersTable extends BaseTable {

    public static final Uri contentUri = buildUri("group_members");


    /**
     * There are no name constants, so code reading these columns has to repeat the literal
     * strings.
     */
    public static final ColumnDefinition[] columns = new ColumnDefinition[]{

            ColumnDefinition.create("version", ColumnType.INT),
            ColumnDefinition.create("initials", ColumnType.TEXT),
            ColumnDefinition.create("name", ColumnType.TEXT),
            ColumnDefinition.create("email", ColumnType.TEXT)

    };


}
