/*
 * Holds the SQL that creates the expanded_case view. It selects the listed cases columns plus
 * display names pulled in by left joins to groups, group_members (joined twice), user and
 * document. The static block fills sql once on class load, and uri names the same view.
 */
package app.data.view;

import android.net.Uri;

import app.data.schema.BaseTable;
import app.text.StringUtils;

public class ExpandedCaseView extends SqlFragments {

    public static final Uri uri = BaseTable.buildUri("expanded_case");

    /**
     * Because the statement uses IF NOT EXISTS, running it on a database that already has the view
     * leaves the old definition in place.
     */
    public static final String sql;

    static {
        StringBuilder builder = StringUtils.newBuilder("CREATE VIEW IF NOT EXISTS expanded_case AS SELECT ");
        // Columns are passed in table/column pairs, three per call, and all of them come from
        // cases.
        StringUtils.appendPairs("cases", "_id", builder, ", ",
                                   "cases", "unique_identifier", ", ",
                                   "cases", "deleted", ", ");

        StringUtils.appendPairs("cases", "date_last_updated", builder, ", ",
                                   "cases", "version", ", ",
                                   "cases", "group_id", ", ");

        StringUtils.appendPairs("cases", "assignee_id", builder, ", ",
                                   "cases", "reporter_id", ", ",
                                   "cases", "name", ", ");

        StringUtils.appendPairs("cases", "description", builder, ", ",
                                   "cases", "created", ", ",
                                   "cases", "number", ", ");

        StringUtils.appendPairs("cases", "closed", builder, ", ",
                                   "cases", "deadline", ", ",
                                   "cases", "is_organisation_case", ", ");

        StringUtils.appendPairs("cases", "status", builder, ", ",
                                   "cases", "priority", ", ",
                                   "cases", "changes_state", ", ");

        StringUtils.appendPairs("cases", "origin_document_id", builder, ", ",
                                   "cases", "user_id", ", ",
                                   "cases", "has_document_snippet", ", ");

        // group_members is joined under two aliases so that the assignee's name and the user's
        // name can both come from it in one row, and its name columns get separate aliases. Every
        // join is LEFT, so a case with no matching group, member, reporter or origin document
        // still appears, with NULL in those columns. user is joined on reporter_id, so name_full
        // is the reporter's.
        sql = builder
                .append(columnAs("groups", "name"))
                .append(", ")
                .append(columnAliasAs("group_members_assignee", "name", "group_memberscol_assignee"))
                .append(", ")
                .append(columnAliasAs("group_members_user", "name", "group_memberscol_user"))
                .append(", ")
                .append(columnAs("user", "name_full"))
                .append(", ")
                .append(columnAliasAs("document_name", "name", "documentcol_name"))
                .append(" FROM ")
                .append("cases")
                .append(leftJoin("cases", "group_id", "groups", "unique_identifier"))
                .append(leftJoinAs("cases", "assignee_id", "group_members", "group_members_assignee", "unique_identifier"))
                .append(leftJoinAs("cases", "user_id", "group_members", "group_members_user", "unique_identifier"))
                .append(leftJoin("cases", "reporter_id", "user", "unique_identifier"))
                .append(leftJoinAs("cases", "origin_document_id", "document", "document_name", "unique_identifier"))
                .append(';')
                .toString();
    }
}
