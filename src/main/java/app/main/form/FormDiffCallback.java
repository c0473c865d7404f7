/*
 * Compares the form list before and after a cursor change. Each row is read into a FormItem
 * holding the id, the last-updated date and the draft count. DataSourceAdapter does the base
 * comparison and FormItem adds the draft count, so a changed count alone marks a row
 * SAME_BUT_CHANGED.
 */
package app.main.form;

import android.database.Cursor;

import app.ui2.adapter.DataSourceAdapter;

import java.util.List;

public class FormDiffCallback extends  DataSourceAdapter {
    public class FormItem extends Item {
        public final int draftCount;

        public FormItem(String id, String data, int draftCount) {
            super(id, data);
            this.draftCount = draftCount;
        }

        @Override
        public Comparison compareWith(Item obj) {
            Comparison result = super.compareWith(obj);
            if(result != Comparison.SAME) {
                return result;
            }

            FormItem other = (FormItem) obj;
            if(draftCount != other.draftCount) {
                return Comparison.SAME_BUT_CHANGED;
            } else {
                return Comparison.SAME;
            }
        }
    }

    public FormDiffCallback(Cursor oldCursor, Cursor newCursor) {
        super(oldCursor, newCursor);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return super.areContentsTheSame(oldItemPosition, newItemPosition);
    }

    @Override
    public List<Item> readItems(Cursor cursor) {
        return super.readItems(cursor);
    }

    @Override
    public Item readItem(Cursor cursor) {
        // The cursor must contain all three columns; getColumnIndexOrThrow throws
        // IllegalArgumentException if one is missing.
        int id_position = cursor.getColumnIndexOrThrow("unique_identifier");
        int data_position = cursor.getColumnIndexOrThrow("date_last_updated");
        int draftCount_position = cursor.getColumnIndexOrThrow("draft_count");

        String id = cursor.getString(id_position);
        String data = cursor.getString(data_position);
        int draftCount = cursor.getInt(draftCount_position);

        return new FormItem(id, data, draftCount);
    }
}
