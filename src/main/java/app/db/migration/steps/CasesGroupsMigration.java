/*
 * Step with an empty upgrade. Its downgrade creates the case, case note, group, group relation and
 * group member tables, adds a rights_cases INT column to organization, creates the file and file
 * relation tables, and adds color_yellow TEXT to colors. Tables are created through nested
 * StringUtils.createTable calls, each of which takes the step built so far, a column array, the
 * database and the next table name.
 */
package app.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import app.data.schema.CaseNotesTable;
import app.data.schema.CasesTable;
import app.data.schema.FileRelationsTable;
import app.data.schema.FilesTable;
import app.data.schema.GroupMembersTable;
import app.data.schema.GroupRelationsTable;
import app.data.schema.GroupsTable;
import app.db.migration.Migration;
import app.db.migration2.ColumnType;
import app.text.StringUtils;
import app.db.migration2.TempTableStep;

public class CasesGroupsMigration implements Migration {

    @Override
    public void upgrade(SQLiteDatabase database) {
    }

    /**
     * Read the nesting inside-out: each columns array follows the table named just before it, so
     * CasesTable.columns pairs with cases, and GroupMembersTable.columns, passed to the final
     * chain, pairs with group_members. Adding a table means adding one nesting level in the right
     * slot.
     */
    @Override
    public void downgrade(SQLiteDatabase database) {
        // Create the cases, case notes and group tables
        StringUtils.createTable(
            StringUtils.createTable(
                StringUtils.createTable(
                    StringUtils.createTable(
                        new TempTableStep("cases").build(),
                        CasesTable.columns,
                        database,
                        "case_notes"
                    ),
                    CaseNotesTable.columns,
                    database,
                    "groups"
                ),
                GroupsTable.columns,
                database,
                "group_relations"
            ),
            GroupRelationsTable.columns,
            database,
            "group_members"
        ).chain(GroupMembersTable.columns).execute(database);
        // Runs separately, after the whole table chain has executed.
        new TempTableStep("organization").addColumn("rights_cases", ColumnType.INT).execute(database);
        // Create the file tables
        StringUtils.createTable(
            new TempTableStep("files").build(),
            FilesTable.columns,
            database,
            "file_relations"
        ).chain(FileRelationsTable.columns).execute(database);
        new TempTableStep("colors").addColumn("color_yellow", ColumnType.TEXT).execute(database);
    }
}
