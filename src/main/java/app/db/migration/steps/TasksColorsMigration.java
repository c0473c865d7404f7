/*
 * Step that removes tasks and colour data on upgrade and restores it on downgrade. Upgrade drops
 * the tasks table, runs RemoveColumnStep for three colour columns on colors, two rights columns on
 * organization and taskid on draft. Downgrade restores the same items in the same table order,
 * with the added columns typed TEXT except the rights ones, which are INT.
 */
package app.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import app.data.schema.TasksTable;
import app.db.migration.Migration;
import app.db.migration2.ColumnType;
import app.db.migration2.RemoveColumnStep;
import app.db.migration2.TempTableStep;

public class TasksColorsMigration implements Migration {

    /**
     * Each nested RemoveColumnStep wraps the step inside it, one column per level, and only the
     * outermost is executed, once per table.
     */
    @Override
    public void upgrade(SQLiteDatabase database) {
        // Drop the tasks table
        new TempTableStep("tasks").dropTable(database);

        // Remove color columns
        new RemoveColumnStep(
            new RemoveColumnStep(
                new RemoveColumnStep(
                    new TempTableStep("colors"),
                    "color_red"
                ),
                "color_orange"
            ),
            "color_green"
        ).execute(database);

        // Remove rights columns
        new RemoveColumnStep(
            new RemoveColumnStep(
                new TempTableStep("organization"),
                "rights_draft_share"
            ),
            "rights_tasks"
        ).execute(database);

        // Remove task id from draft
        new RemoveColumnStep(new TempTableStep("draft"), "taskid")
            .execute(database);
    }

    /**
     * Needs TasksTable.columns to hold at least two entries, or copyOf gets a negative length and
     * throws. Example: with 10 columns, the first 8 are used; with exactly 2, an empty array is
     * chained.
     */
    @Override
    public void downgrade(SQLiteDatabase database) {
        // Recreates tasks from the TasksTable.columns schema without the last two, the reminder
        // columns, which TaskRemindersMigration's downgrade later adds to this table.
        new TempTableStep("tasks")
            .build()
            .chain(java.util.Arrays.copyOf(TasksTable.columns, TasksTable.columns.length - 2))
            .execute(database);

        new TempTableStep("colors")
            .addColumn("color_red", ColumnType.TEXT)
            .addColumn("color_orange", ColumnType.TEXT)
            .addColumn("color_green", ColumnType.TEXT)
            .execute(database);

        new TempTableStep("organization")
            .addColumn("rights_draft_share", ColumnType.INT)
            .addColumn("rights_tasks", ColumnType.INT)
            .execute(database);

        new TempTableStep("draft")
            .addColumn("taskid", ColumnType.TEXT)
            .execute(database);
    }
}
