/*
 * Holds the SQL for the expanded_notification view: each notification's own columns plus the name
 * and icon of the form behind its document. Notifications reach form through document, joined
 * first on documentId and then on document.form_id. sql is built once on class load.
 */
package app.data.view;

import android.net.Uri;

import app.data.schema.BaseTable;
import app.text.StringUtils;

public class ExpandedNotificationView extends SqlFragments {

    public static final Uri uri = BaseTable.buildUri("expanded_notification");

    public static final String sql;

    static {
        StringBuilder builder = StringUtils.newBuilder("CREATE VIEW IF NOT EXISTS expanded_notification AS SELECT ");
        // Notification columns are added three per call as table/column pairs.
        StringUtils.appendPairs("notifications", "_id", builder, ", ",
                                   "notifications", "unique_identifier", ", ",
                                   "notifications", "deleted", ", ");
        StringUtils.appendPairs("notifications", "date_last_updated", builder, ", ",
                                   "notifications", "name", ", ",
                                   "notifications", "description", ", ");
        StringUtils.appendPairs("notifications", "date", builder, ", ",
                                   "notifications", "companyNotifcation", ", ",
                                   "notifications", "version", ", ");
        StringUtils.appendPairs("notifications", "documentId", builder, ", ",
                                   "notifications", "userId", ", ",
                                   "notifications", "type", ", ");
        // document only links notifications to form, since none of its columns are selected. Both
        // joins are LEFT, so a notification with no matching document, or a document with no
        // matching form, still appears with NULL form_name and form_icon.
        sql = builder
                .append(columnAliasAs("form", "name", "form_name"))
                .append(", ")
                .append(columnAliasAs("form", "icon_index", "form_icon"))
                .append(" FROM ")
                .append("notifications")
                .append(" LEFT JOIN ")
                .append("document")
                .append(" ON ")
                .append("notifications").append('.').append("documentId")
                .append(" = ")
                .append("document").append('.').append("unique_identifier")
                .append(" LEFT JOIN ")
                .append("form")
                .append(" ON ")
                .append("document").append('.').append("form_id")
                .append(" = ")
                .append("form").append('.').append("unique_identifier")
                .append(';')
                .toString();
    }
}
