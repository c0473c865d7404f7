package app.ui2.adapter;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.entity.BaseEntity;
import app.core.shared.common.ui.list.CaseNoteViewHolderBase;
import app.core.shared.common.ui.list.ItemClickListener;
import app.db.query.Query;
import app.ui2.adapter.header.HeaderUpdater;

import support.loader.app.CursorLoaderHost;

/**
 * List adapter over the cursor of one loader. Each row is read into an entity by
 * {@link #createItem} and bound to a {@link CaseNoteViewHolderBase}. {@link #load} starts the
 * loader; every cursor it delivers replaces the shown one.
 */
public abstract class BaseCursorAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CursorLoaderHost.Receiver {

    public final Context context;
    public final CursorLoaderHost loaderHost;
    /**
     * The query of the loader. Set it and call {@link #reload()} to load other rows.
     */
    public Query query;
    public int loaderId = -1;
    public Cursor cursor;
    /**
     * Gets the clicks on the rows; set it before the rows are bound.
     */
    public ItemClickListener itemClickListener;
    /**
     * Called after each new cursor is shown.
     */
    public HeaderUpdater headerUpdater;

    public BaseCursorAdapter2(Context context, LoaderManager loaderManager) {
        this(context, new CursorLoaderHost(context, loaderManager));
    }

    public BaseCursorAdapter2(Context context, CursorLoaderHost loaderHost) {
        this.context = context;
        this.loaderHost = loaderHost;
    }

    /**
     * Reads the entity at the cursor's current row.
     */
    public abstract BaseEntity createItem(Cursor cursor);

    /**
     * Called with each new cursor before it is shown; the position of the cursor may be moved.
     */
    public void loadSections(Cursor cursor) {
    }

    /**
     * @return the comparison of the rows of two cursors, or null to redraw the whole list
     */
    public DiffUtil.Callback createDiffCallback(Cursor oldCursor, Cursor newCursor) {
        return null;
    }

    /**
     * Starts loader {@code id} with the query.
     */
    public void load(int id, Query query) {
        this.loaderId = id;
        this.query = query;
        reload();
    }

    /**
     * Runs the loader again with {@link #query}.
     */
    public void reload() {
        loaderHost.load(loaderId, query, this);
    }

    public ItemClickListener getListener() {
        return itemClickListener;
    }

    @Override
    public void onCursorLoaded(Cursor cursor) {
        swapCursor(cursor);
    }

    @Override
    public void onCursorReset() {
        swapCursor(null);
    }

    /**
     * Shows the rows of another cursor. The previous cursor is not closed here: its loader closes
     * it.
     */
    public void swapCursor(Cursor newCursor) {
        Cursor oldCursor = cursor;
        if (newCursor == oldCursor) {
            return;
        }
        DiffUtil.Callback diff = oldCursor != null && newCursor != null && !oldCursor.isClosed() ? createDiffCallback(oldCursor, newCursor) : null;
        DiffUtil.DiffResult result = diff != null ? DiffUtil.calculateDiff(diff) : null;
        if (newCursor != null) {
            loadSections(newCursor);
        }
        cursor = newCursor;
        if (result != null) {
            result.dispatchUpdatesTo(this);
        } else {
            notifyDataSetChanged();
        }
        if (headerUpdater != null && newCursor != null) {
            headerUpdater.updateHeader();
        }
    }

    /**
     * @return the entity of a row, or null if there is no such row
     */
    public BaseEntity getItem(int position) {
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
        if (item != null && holder instanceof CaseNoteViewHolderBase) {
            CaseNoteViewHolderBase viewHolder = (CaseNoteViewHolderBase) holder;
            viewHolder.adapter = itemClickListener;
            viewHolder.bind(item);
        }
    }
}
