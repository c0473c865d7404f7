/*
 * DiffUtil callback that snapshots two cursors at construction and then answers DiffUtil from
 * those lists, never from the cursors. compareWith holds the one rule: different ids are different
 * rows, equal ids with equal data are unchanged, and anything else is the same row updated.
 */
package app.ui2.adapter;

import android.database.Cursor;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Compares the rows of two cursors of one list, so that only the rows that changed are redrawn.
 * A row is known by its unique_identifier and has changed when its date_last_updated differs.
 */
public class DataSourceAdapter extends DiffUtil.Callback {

    public enum Comparison {
        DIFFERENT,
        SAME_BUT_CHANGED,
        SAME
    }

    /**
     * One row: its id and the data that tells whether it changed.
     */
    public class Item {
        public final String id;
        public final String data;

        public Item(String id, String data) {
            this.id = id;
            this.data = data;
        }

        public Comparison compareWith(Item obj) {
            // Null-safe: two null ids count as the same row.
            if (id == null ? obj.id != null : !id.equals(obj.id)) {
                return Comparison.DIFFERENT;
            }
            // For example, id "a" with data "1" against id "a" with data "2" gives
            // SAME_BUT_CHANGED; areItemsTheSame is then true and areContentsTheSame false, so the
            // row is rebound in place rather than removed and inserted.
            if (data == null ? obj.data == null : data.equals(obj.data)) {
                return Comparison.SAME;
            }
            return Comparison.SAME_BUT_CHANGED;
        }
    }

    public final List<Item> oldItems;
    public final List<Item> newItems;

    /**
     * Both cursors are read in full here, on the calling thread, so later changes to the cursors
     * do not affect the diff.
     */
    public DataSourceAdapter(Cursor oldCursor, Cursor newCursor) {
        this.oldItems = readItems(oldCursor);
        this.newItems = readItems(newCursor);
    }

    /**
     * Reads every row; the cursor position is left after the last row.
     */
    public List<Item> readItems(Cursor cursor) {
        List<Item> items = new ArrayList<>();
        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the list stays
        // empty.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            items.add(readItem(cursor));
        }
        return items;
    }

    public Item readItem(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a cursor lacks either column.
        String id = cursor.getString(cursor.getColumnIndexOrThrow("unique_identifier"));
        String data = cursor.getString(cursor.getColumnIndexOrThrow("date_last_updated"));
        return new Item(id, data);
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).compareWith(newItems.get(newItemPosition)) != Comparison.DIFFERENT;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).compareWith(newItems.get(newItemPosition)) == Comparison.SAME;
    }
}
