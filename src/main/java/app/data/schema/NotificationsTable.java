/*
 * Declares the notifications table, with a URI from buildUri("notifications") and eight columns
 * whose camelCase names are written as literals inside the array, not as constants.
 */
package app.data.schema;

import android.net.Uri;
import app.db.migration2.ColumnDefinition;
import app.db.migration2.ColumnType;

public class NotificationsTable extends BaseTable{

    public static final Uri contentUri = buildUri("notifications");

    /**
     * date is the only DATETIME column, companyNotifcation and version are INT, and the other five
     * are TEXT. Queries must use these strings exactly as written.
     */
    public static final ColumnDefinition[] columns = new ColumnDefinition[]{

            ColumnDefinition.create("name" ,  ColumnType.TEXT),
            ColumnDefinition.create("description" ,  ColumnType.TEXT),
            ColumnDefinition.create("date" ,  ColumnType.DATETIME),
            ColumnDefinition.create("companyNotifcation" ,  ColumnType.INT),
            ColumnDefinition.create("version" ,  ColumnType.INT),
            ColumnDefinition.create("userId" ,  ColumnType.TEXT),
            ColumnDefinition.create("documentId" ,  ColumnType.TEXT),
            ColumnDefinition.create("type" ,  ColumnType.TEXT)
    };


}
