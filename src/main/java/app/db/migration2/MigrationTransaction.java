/*
 * Runs one unit of schema work inside a SQLite transaction. execute opens the transaction and
 * hands a MigrationTransaction to an action, which issues SQL through database, createTable and
 * join. It commits if the action returns and rolls back if the action throws. The log buffer
 * collects transaction markers and is written to logcat after a commit.
 */
package app.db.migration2;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.text.StringUtils;

import java.util.Iterator;
import java.util.List;

public class MigrationTransaction {
    public SQLiteDatabase database;
    public StringBuilder log = new StringBuilder();

    public MigrationTransaction(SQLiteDatabase database) {
        this.database = database;
        this.log.append("BEGIN TRANSACTION\n");
    }

    public static void execute(SQLiteDatabase database, java.util.function.Consumer<MigrationTransaction> action) {
        database.beginTransaction();
        MigrationTransaction migrationTransaction = new MigrationTransaction(database);
        try {
            action.accept(migrationTransaction);
            // Marking success before endTransaction is what makes it commit; the catch path ends
            // without that mark, so every statement the action ran is rolled back.
            migrationTransaction.database.setTransactionSuccessful();
            migrationTransaction.database.endTransaction();
            migrationTransaction.log.append("COMMIT\n");
            Log.d("Transaction", migrationTransaction.log.toString());
        } catch (Exception e) {
            migrationTransaction.database.endTransaction();
            migrationTransaction.log.append("ROLLBACK\n");
            Log.e("Transaction", "Failed to complete transaction", e);
            // The original exception is rethrown, so callers still see the failure after the
            // rollback.
            throw e;
        }
    }

    public MigrationTransaction createTable(String tableName, List<ColumnDefinition> list) {
        // Table "notes" with columns "id INTEGER" and "title TEXT" gives "CREATE TABLE notes (id
        // INTEGER,title TEXT)"; an empty list leaves "()", which SQLite rejects.
        String columns = join(",", list, ColumnDefinition::toString);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ");
        stringBuilder.append(tableName);
        stringBuilder.append(" (");
        String sql = StringUtils.appendTwo(stringBuilder, columns, ")");
        this.database.execSQL(sql);
        return this;
    }

    public final <T> String join(CharSequence separator, Iterable<T> iterable, java.util.function.Function<T, String> function) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<T> it = iterable.iterator();
        // The separator goes only between items, and an empty iterable yields an empty string.
        if (it.hasNext()) {
            stringBuilder.append((String) function.apply(it.next()));
            while (it.hasNext()) {
                stringBuilder.append(separator);
                stringBuilder.append((String) function.apply(it.next()));
            }
        }
        return stringBuilder.toString();
    }
}
