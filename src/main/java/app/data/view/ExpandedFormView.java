/*
 * Holds the SQL for the expanded_form view: the listed form columns plus draft_count, a per-form
 * count of drafts computed by a correlated subquery. The outer query reads form alone, with no
 * join, so the view has one row per form.
 */
package app.data.view;

import android.net.Uri;

import app.data.schema.BaseTable;
import app.text.StringUtils;

public class ExpandedFormView extends SqlFragments {

    public static final Uri uri = BaseTable.buildUri("expanded_form");

    public static final String sql;

    static {
        // The subquery pairs draft with form_version by the draft's active version and matches
        // form_version.form_uuid to the outer form row. As a result, drafts under every version of
        // a form are counted together: two versions with one qualifying draft each give
        // draft_count 2. Drafts with NULL status fail the status != 4 test and are not counted.
        StringBuilder builder = StringUtils.newBuilder("CREATE VIEW IF NOT EXISTS expanded_form AS SELECT ");
        // Form columns are added three per call as table/column pairs.
        StringUtils.appendPairs("form", "_id", builder, ", ",
                                   "form", "unique_identifier", ", ",
                                   "form", "deleted", ", ");
        StringUtils.appendPairs("form", "date_last_updated", builder, ", ",
                                   "form", "name", ", ",
                                   "form", "active_form_version_uuid", ", ");
        StringUtils.appendPairs("form", "icon_index", builder, ", ",
                                   "form", "has_title_page", ", ",
                                   "form", "output_picture_uuid", ", ");
        StringUtils.appendPairs("form", "demo", builder, ", ",
                                   "form", "new", ", ",
                                   "form", "read_only", ", ");
        // draft_count: drafts of this form that are not deleted, not shared and not in status 4
        sql = builder
                .append(columnAs("form", "hidden"))
                .append(", ")
                .append("(SELECT COUNT(*) FROM ")
                .append("draft")
                .append(", ")
                .append("form_version")
                .append(" WHERE ")
                .append("draft").append('.').append("deleted")
                .append(" = 0")
                .append(" AND ")
                .append("draft").append('.').append("share")
                .append(" IS NULL")
                .append(" AND ")
                .append("draft").append('.').append("status")
                .append(" != ").append(4)
                .append(" AND ")
                .append("draft").append('.').append("active_form_version_uuid")
                .append(" = ")
                .append("form_version").append('.').append("unique_identifier")
                .append(" AND ")
                .append("form_version").append('.').append("form_uuid")
                .append(" = ")
                .append("form").append('.').append("unique_identifier")
                .append(") AS ")
                .append("draft_count")
                .append(' ')
                .append("FROM ")
                .append("form")
                .append(';')
                .toString();
    }
}
