/*
 * Step with an empty upgrade. Its downgrade adds reminderAfter and then reminderBefore as DATETIME
 * columns to tasks through one chained TempTableStep.
 */
package app.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import app.db.migration.Migration;
import app.db.migration2.ColumnType;
import app.db.migration2.TempTableStep;

public class TaskRemindersMigration implements Migration {

    @Override
    public void upgrade(SQLiteDatabase database) {
    }

    @Override
    public void downgrade(SQLiteDatabase database) {
        new TempTableStep("tasks")
            .addColumn("reminderAfter", ColumnType.DATETIME)
            .addColumn("reminderBefore", ColumnType.DATETIME)
            .execute(database);
    }
}
