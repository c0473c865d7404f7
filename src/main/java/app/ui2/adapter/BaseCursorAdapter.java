/*
 * Adapter that reads rows from a cursor on demand: the item count is the cursor's row count, a
 * null or closed cursor counts as empty, and each bind moves the cursor to the position and has
 * the subclass build an entity from that row.
 */
package app.ui2.adapter;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.entity.BaseEntity;
import app.core.shared.common.ui.list.CaseNoteViewHolderBase;
import app.core.shared.common.ui.list.ItemClickListener;

import support.loader.app.CursorLoaderHost;

/**
 * List adapter over a cursor. Each row is read into an entity by {@link #createItem} and bound to
 * a {@link CaseNoteViewHolderBase}, whose clicks go to {@link #itemClickListener}.
 */
public abstract class BaseCursorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Runs the loader of the cursor; null for a cursor that is set with {@link #setCursor}.
     */
    public final CursorLoaderHost loaderHost;
    /**
     * Shared by getItem and binding; its position changes on every getItem call.
     */
    public Cursor cursor;
    /**
     * Gets the clicks on the rows; set it before the rows are bound.
     */
    public ItemClickListener itemClickListener;

    public BaseCursorAdapter(CursorLoaderHost loaderHost) {
        this.loaderHost = loaderHost;
    }

    /**
     * Reads the entity at the cursor's current row.
     */
    public abstract BaseEntity createItem(Cursor cursor);

    /**
     * Shows the rows of another cursor.
     */
    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
        // The previous cursor is not closed here, and every row is rebound.
        notifyDataSetChanged();
    }

    /**
     * @return the entity of a row, or null if there is no such row
     */
    public BaseEntity getItem(int position) {
        // moveToPosition fails outside 0..count-1 (for example position 5 in a 5-row cursor), so
        // no stale row is read.
        if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(position)) {
            return null;
        }
        return createItem(cursor);
    }

    @Override
    public int getItemCount() {
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseEntity item = getItem(position);
        // Null rows and holders of other types are left unbound.
        if (item != null && holder instanceof CaseNoteViewHolderBase) {
            CaseNoteViewHolderBase viewHolder = (CaseNoteViewHolderBase) holder;
            // Set on every bind, so a listener assigned late reaches rows once they are rebound.
            viewHolder.adapter = itemClickListener;
            viewHolder.bind(item);
        }
    }
}
