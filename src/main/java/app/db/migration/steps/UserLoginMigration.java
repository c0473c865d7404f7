/*
 * Step that touches two tables per direction. Upgrade runs a RemoveColumnStep for last_login on
 * user and for payment_plan_expired_after on organization, and downgrade adds both back as TEXT
 * columns to the same tables in the same order, with one execute each.
 */
package app.db.migration.steps;

import android.database.sqlite.SQLiteDatabase;

import app.db.migration.Migration;
import app.db.migration2.ColumnType;
import app.db.migration2.RemoveColumnStep;
import app.db.migration2.TempTableStep;

public class UserLoginMigration implements Migration {

    @Override
    public void upgrade(SQLiteDatabase database) {
        new RemoveColumnStep(new TempTableStep("user"), "last_login")
            .execute(database);
        new RemoveColumnStep(new TempTableStep("organization"), "payment_plan_expired_after")
            .execute(database);
    }

    @Override
    public void downgrade(SQLiteDatabase database) {
        new TempTableStep("user")
            .addColumn("last_login", ColumnType.TEXT)
            .execute(database);
        new TempTableStep("organization")
            .addColumn("payment_plan_expired_after", ColumnType.TEXT)
            .execute(database);
    }
}
