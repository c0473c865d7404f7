/*
 * Root of a migration chain, with no previous step. Applying it sets the table name and a
 * temporary name ending in "_temp_", so "notes" gives "notes_temp_". dropTable removes the table
 * directly, without applying the chain.
 */
package app.db.migration2;

import android.database.sqlite.SQLiteDatabase;

import app.text.StringUtils;

public class TempTableStep extends TableAlterBuilder {
    public final String tableName;

    public TempTableStep(String tableName) {
        super(null);
        this.tableName = tableName;
    }

    @Override
    public TableState apply(TableState tableState) {
        super.apply(tableState);
        tableState.tableName = this.tableName;
        tableState.tempTableName = StringUtils.concat(tableState.tableName, "_temp_");
        return tableState;
    }

    public void dropTable(SQLiteDatabase database) {
        // Runs in its own transaction. A failure is logged, rolled back and rethrown.
        MigrationTransaction.execute(database, new DropTableAction(this));
    }
}
