/*
 * Declares the tasks table: CONTENT_URI from buildUri("tasks") and fourteen columns written as
 * literals in the array, with no name constants.
 */
package app.data.schema;

import android.net.Uri;
import app.db.migration2.ColumnDefinition;
import app.db.migration2.ColumnType;

public class TasksTable extends BaseTable{

    /**
     * Unlike the other tables, this URI field is named in upper case, so callers reference
     * TasksTable.CONTENT_URI.
     */
    public static final Uri CONTENT_URI = buildUri("tasks");

    /**
     * Five columns are DATETIME (date, opened, closed, reminderAfter, reminderBefore), four are
     * INT (finished, companyTask, version, status) and five are TEXT (name, description,
     * documentId, formId, draftImportId).
     */
    public static final ColumnDefinition[] columns = new ColumnDefinition[]{

            ColumnDefinition.create("name" ,  ColumnType.TEXT),
            ColumnDefinition.create("description" ,  ColumnType.TEXT),
            ColumnDefinition.create("date" ,  ColumnType.DATETIME),
            ColumnDefinition.create("opened" ,  ColumnType.DATETIME),
            ColumnDefinition.create("closed" ,  ColumnType.DATETIME),
            ColumnDefinition.create("finished" ,  ColumnType.INT),
            ColumnDefinition.create("companyTask" ,  ColumnType.INT),
            ColumnDefinition.create("version" ,  ColumnType.INT),
            ColumnDefinition.create("documentId" ,  ColumnType.TEXT),
            ColumnDefinition.create("formId" ,  ColumnType.TEXT),
            ColumnDefinition.create("draftImportId" ,  ColumnType.TEXT),
            ColumnDefinition.create("status" ,  ColumnType.INT),
            ColumnDefinition.create("reminderAfter" ,  ColumnType.DATETIME),
            ColumnDefinition.create("reminderBefore" ,  ColumnType.DATETIME)
    };

}
