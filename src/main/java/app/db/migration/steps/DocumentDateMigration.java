/*
 * Step whose downgrade moves each document's date_last_updated back by one millisecond inside a
 * single transaction; upgrade does nothing. It first reads all identifier and date pairs into a
 * map, then issues one update per entry keyed by unique_identifier, with the cursor left open
 * until the finally block.
 */
package app.db.migration.steps;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import app.analytics.FirebaseAnalyticsTracker;
import app.db.migration.Migration;

public class DocumentDateMigration implements Migration {

    @Override
    public void upgrade(SQLiteDatabase database) {
    }

    @Override
    public void downgrade(SQLiteDatabase database) {
        database.beginTransaction();
        Cursor cursor = null;
        try {
            // Empty strings for selection, group by, having and order by count as absent clauses,
            // so every row of document is read.
            cursor = database.query(
                "document",
                new String[]{"date_last_updated", "unique_identifier"},
                "",
                new String[]{},
                "",
                "",
                ""
            );
            // Keyed by unique_identifier, so a repeated identifier keeps only the date read last.
            HashMap<String, String> documentMap = new HashMap<>();
            while (cursor.moveToNext()) {
                documentMap.put(
                    cursor.getString(cursor.getColumnIndex("unique_identifier")),
                    cursor.getString(cursor.getColumnIndex("date_last_updated"))
                );
            }
            for (Map.Entry<String, String> document : documentMap.entrySet()) {
                // Move the date back by one millisecond
                DateTime newDate = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parseDateTime(document.getValue());

                ContentValues contentValues = new ContentValues();
                // Example: a stored time of 12:00:00.000 becomes 11:59:59.999. toString writes the
                // value back in Joda's ISO format.
                contentValues.put("date_last_updated", newDate.minusMillis(1).toString());

                database.update(
                    "document",
                    contentValues,
                    "unique_identifier = ?",
                    new String[]{document.getKey()}
                );
            }

            // Reached only if every parse and update succeeded. Any exception, such as a date that
            // does not match the pattern, skips this line and goes to recordException, so
            // endTransaction rolls back all the updates.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            ((FirebaseAnalyticsTracker) b.e.a.b.e.m.o_2.getSharedDelegate()).recordException(e);
        } finally {
            // The cursor closes after the transaction ends, and only if the query returned one.
            database.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
