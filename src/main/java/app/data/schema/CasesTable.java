/*
 * Schema for cases under content URI "cases", with seventeen columns: ids for group, assignee,
 * reporter, user and origin document, plus name, description, number, status, priority and version
 * fields.
 */
package app.data.schema;

import android.net.Uri;

import app.db.migration2.ColumnDefinition;
import app.db.migration2.ColumnType;

public class CasesTable extends BaseTable {
    public static final Uri CONTENT_URI = buildUri("cases");

    /**
     * created, closed and deadline are DATETIME. is_organisation_case, changes_state and
     * has_document_snippet are INT, as are version, number and priority. status is TEXT.
     */
    public static final ColumnDefinition[] columns = new ColumnDefinition[] {
            ColumnDefinition.create("version", ColumnType.INT),
            ColumnDefinition.create("group_id", ColumnType.TEXT),
            ColumnDefinition.create("assignee_id", ColumnType.TEXT),
            ColumnDefinition.create("reporter_id", ColumnType.TEXT),
            ColumnDefinition.create("name", ColumnType.TEXT),
            ColumnDefinition.create("description", ColumnType.TEXT),
            ColumnDefinition.create("created", ColumnType.DATETIME),
            ColumnDefinition.create("number", ColumnType.INT),
            ColumnDefinition.create("closed", ColumnType.DATETIME),
            ColumnDefinition.create("deadline", ColumnType.DATETIME),
            ColumnDefinition.create("is_organisation_case", ColumnType.INT),
            ColumnDefinition.create("status", ColumnType.TEXT),
            ColumnDefinition.create("priority", ColumnType.INT),
            ColumnDefinition.create("changes_state", ColumnType.INT),
            ColumnDefinition.create("origin_document_id", ColumnType.TEXT),
            ColumnDefinition.create("user_id", ColumnType.TEXT),
            ColumnDefinition.create("has_document_snippet", ColumnType.INT),
    };
}
