/*
 * Declares the group_relations table, with a URI from buildUri("group_relations") and three
 * columns: an INT version plus group_id and group_member_id as TEXT.
 */
package app.data.schema;

import android.net.Uri;
import app.db.migration2.ColumnDefinition;
import app.db.migration2.ColumnType;

public class GroupRelationsTable extends BaseTable {

    public static final Uri contentUri = buildUri("group_relations");

    public static final ColumnDefinition[] columns = new ColumnDefinition[]{

            ColumnDefinition.create("version", ColumnType.INT),
            ColumnDefinition.create("group_id", ColumnType.TEXT),
            ColumnDefinition.create("group_member_id",ColumnType.TEXT)
    };
}
