/*
 * Drives the cursor adapter from a CursorLoaderHost: load stores an id and a query, reload asks
 * the host to run them, and results come back through onCursorLoaded and onCursorReset. Every new
 * cursor, whether from the loader or from setCursor, goes through swapCursor. swapCursor diffs old
 * against new when it can, lets the subclass prepare sections, installs the cursor and then
 * refreshes the header.
 */
package app.ui2.adapter;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.DiffUtil;

import app.db.query.Query;
import app.ui2.adapter.header.HeaderUpdater;

import support.loader.app.CursorLoaderHost;

/**
 * {@link BaseCursorAdapter} over the cursor of one loader. {@link #load} starts the loader; every
 * cursor it delivers replaces the shown one, redrawing only the rows that
 * {@link #createDiffCallback} finds changed.
 */
public abstract class BaseCursorAdapter2 extends BaseCursorAdapter implements CursorLoaderHost.Receiver {

    public final Context context;
    /**
     * The query of the loader. Set it and call {@link #reload()} to load other rows.
     */
    public Query query;
    /**
     * Stays -1 until load is called; reload passes the current loaderId and query fields.
     */
    public int loaderId = -1;
    /**
     * Called after each new cursor is shown.
     */
    public HeaderUpdater headerUpdater;

    public BaseCursorAdapter2(Context context, LoaderManager loaderManager) {
        this(context, new CursorLoaderHost(context, loaderManager));
    }

    public BaseCursorAdapter2(Context context, CursorLoaderHost loaderHost) {
        super(loaderHost);
        this.context = context;
    }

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

    /**
     * The same as {@link #reload()}.
     */
    public void refresh() {
        reload();
    }

    @Override
    public void onCursorLoaded(Cursor cursor) {
        swapCursor(cursor);
    }

    @Override
    public void onCursorReset() {
        swapCursor(null);
    }

    @Override
    public void setCursor(Cursor cursor) {
        // Routes the base setter through swapCursor, so cursors set by hand also get diffing and
        // header updates.
        swapCursor(cursor);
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
        // A diff needs both cursors and an old one that is still open, so the first load (old
        // null) and a reset (new null) take the full redraw.
        DiffUtil.Callback diff = oldCursor != null && newCursor != null && !oldCursor.isClosed() ? createDiffCallback(oldCursor, newCursor) : null;
        DiffUtil.DiffResult result = diff != null ? DiffUtil.calculateDiff(diff) : null;
        if (newCursor != null) {
            // This runs after the diff, so a callback that left the new cursor after its last row
            // does no harm; getItem repositions the cursor on each bind.
            loadSections(newCursor);
        }
        // The cursor is installed before notifying, because the notifications make RecyclerView
        // rebind against the adapter's current cursor.
        cursor = newCursor;
        if (result != null) {
            result.dispatchUpdatesTo(this);
        } else {
            notifyDataSetChanged();
        }
        // A reset leaves the header as it was.
        if (headerUpdater != null && newCursor != null) {
            headerUpdater.updateHeader();
        }
    }
}
