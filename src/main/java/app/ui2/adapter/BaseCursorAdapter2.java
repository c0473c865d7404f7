package app.ui2.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.entity.BaseEntity;
import app.core.shared.common.ui.list.CaseNoteViewHolderBase;
import app.db.query.Query;

/**
 * A list adapter fed by a cursor loader: load(id, query) (re)starts the loader, and each row of
 * the cursor is turned into an entity by wrapCursor and bound to a CaseNoteViewHolderBase.
 */
public abstract class BaseCursorAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LoaderManager.LoaderCallbacks<Cursor> {
    public final Context context;
    public final LoaderManager loaderManager;
    public Query query;
    public Cursor cursor;

    public BaseCursorAdapter2(Context context, LoaderManager loaderManager) {
        this.context = context;
        this.loaderManager = loaderManager;
    }

    public abstract BaseEntity wrapCursor(Cursor cursor);

    public void load(int loaderId, Query query) {
        this.query = query;
        loaderManager.restartLoader(loaderId, null, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return query.createLoader(context);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        swapCursor(null);
    }

    public void swapCursor(Cursor newCursor) {
        cursor = newCursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (cursor != null && cursor.moveToPosition(position)) {
            ((CaseNoteViewHolderBase) holder).bind(wrapCursor(cursor));
        }
    }
}
