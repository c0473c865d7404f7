/*
 * Holds the SQL for the expanded_draft view, which lists each draft with its share fields and the
 * id, name and icon of its form. The form is reached in two steps, through the draft's active form
 * version. sql is built once when the class loads.
 */
package app.data.view;

import android.net.Uri;

import app.data.schema.BaseTable;
import app.text.StringUtils;

public class ExpandedDraftView extends SqlFragments {

    /**
     * uri uses the same name as the view created by sql.
     */
    public static final Uri uri = BaseTable.buildUri("expanded_draft");

    public static final String sql;

    static {
        StringBuilder builder = StringUtils.newBuilder("CREATE VIEW IF NOT EXISTS expanded_draft AS SELECT ");
        // Draft columns are added in table/column pairs, three per call.
        StringUtils.appendPairs("draft", "_id", builder, ", ",
                                   "draft", "unique_identifier", ", ",
                                   "draft", "deleted", ", ");
        StringUtils.appendPairs("draft", "date_last_updated", builder, ", ",
                                   "draft", "date_created", ", ",
                                   "draft", "name", ", ");
        StringUtils.appendPairs("draft", "custom_name", builder, ", ",
                                   "draft", "output_picture_uuid", ", ",
                                   "draft", "custom_picture", ", ");
        StringUtils.appendPairs("draft", "active_form_version_uuid", builder, ", ",
                                   "draft", "json", ", ",
                                   "draft", "status", ", ");
        StringUtils.appendPairs("draft", "locked", builder, ", ",
                                   "draft", "shared", ", ",
                                   "draft", "taskid", ", ");
        // form_version only links the two tables: none of its columns are selected, but its
        // form_uuid ties a draft to its form. Both joins are LEFT, so a draft with no matching
        // version, or a version with no matching form, still appears with NULL form_uuid,
        // form_name and form_icon.
        sql = builder
                .append(columnAs("draft", "share"))
                .append(", ")
                .append(columnAs("draft", "share_message"))
                .append(", ")
                .append(columnAliasAs("form", "unique_identifier", "form_uuid"))
                .append(", ")
                .append(columnAliasAs("form", "name", "form_name"))
                .append(", ")
                .append(columnAliasAs("form", "icon_index", "form_icon"))
                .append(" FROM ")
                .append("draft")
                .append(" LEFT JOIN ")
                .append("form_version")
                .append(" ON ")
                .append("draft").append('.').append("active_form_version_uuid")
                .append(" = ")
                .append("form_version").append('.').append("unique_identifier")
                .append(" LEFT JOIN ")
                .append("form")
                .append(" ON ")
                .append("form_version").append('.').append("form_uuid")
                .append(" = ")
                .append("form").append('.').append("unique_identifier")
                .append(';')
                .toString();
    }
}
