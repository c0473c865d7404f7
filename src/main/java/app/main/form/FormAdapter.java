/*
 * Cursor-backed RecyclerView adapter for the form list. BaseCursorAdapter2 handles the cursor,
 * while this class creates FormViewHolders, wraps each row as a PositionEntry and diffs old and
 * new cursors with FormDiffCallback.
 */
package app.main.form;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.entity.BaseEntity;
import app.model.PositionEntry;
import app.ui2.adapter.BaseCursorAdapter2;

import com.ixtadex.inspect4all.installed.main.fragment.form.FormViewHolder;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.DiffUtil;

public class FormAdapter extends BaseCursorAdapter2 {
    public FormViewHolder.ItemListener listener;

    public FormAdapter(Context context, LoaderManager loaderManager) {
        super(context, loaderManager);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FormViewHolder viewHolder = new FormViewHolder(parent);
        // The listener is copied only when a holder is created, so set it before the list first
        // lays out; holders made earlier keep whatever value it had then.
        viewHolder.listener = listener;
        return viewHolder;
    }

    @Override
    public DiffUtil.Callback createDiffCallback(Cursor oldCursor, Cursor newCursor) {
        return new FormDiffCallback(oldCursor, newCursor);
    }

    @Override
    public BaseEntity createItem(Cursor cursor) {
        return new PositionEntry(cursor);
    }
}
