/*
 * Holds the SQL for the expanded_task view: the listed tasks columns plus the name and icon of the
 * task's form. Tasks join form directly on formId. documentId is selected but not joined. sql is
 * built once on class load.
 */
package app.data.view;

import android.net.Uri;

import app.data.schema.BaseTable;
import app.text.StringUtils;

public class ExpandedTaskView extends SqlFragments {

    public static final Uri uri = BaseTable.buildUri("expanded_task");

    public static final String sql;

    static {
        StringBuilder builder = StringUtils.newBuilder("CREATE VIEW IF NOT EXISTS expanded_task AS SELECT ");
        // Task columns are added three per call as table/column pairs.
        StringUtils.appendPairs("tasks", "_id", builder, ", ",
                                   "tasks", "unique_identifier", ", ",
                                   "tasks", "deleted", ", ");
        StringUtils.appendPairs("tasks", "date_last_updated", builder, ", ",
                                   "tasks", "name", ", ",
                                   "tasks", "description", ", ");
        StringUtils.appendPairs("tasks", "date", builder, ", ",
                                   "tasks", "opened", ", ",
                                   "tasks", "closed", ", ");
        StringUtils.appendPairs("tasks", "finished", builder, ", ",
                                   "tasks", "companyTask", ", ",
                                   "tasks", "version", ", ");
        StringUtils.appendPairs("tasks", "documentId", builder, ", ",
                                   "tasks", "formId", ", ",
                                   "tasks", "draftImportId", ", ");
        StringUtils.appendPairs("tasks", "status", builder, ", ",
                                   "tasks", "reminderAfter", ", ",
                                   "tasks", "reminderBefore", ", ");
        // The join is LEFT, so a task whose formId is NULL or matches no form is still listed,
        // with NULL form_name and form_icon. The aliases keep the form's name apart from the
        // task's own name column.
        sql = builder
                .append(columnAliasAs("form", "name", "form_name"))
                .append(", ")
                .append(columnAliasAs("form", "icon_index", "form_icon"))
                .append(" FROM ")
                .append("tasks")
                .append(" LEFT JOIN ")
                .append("form")
                .append(" ON ")
                .append("tasks").append('.').append("formId")
                .append(" = ")
                .append("form").append('.').append("unique_identifier")
                .append(';')
                .toString();
    }
}
