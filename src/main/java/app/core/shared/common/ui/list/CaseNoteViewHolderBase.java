/*
 * Base ViewHolder for an entity row: the constructor makes the holder the click listener of its
 * own row view. A subclass fills the row in bind, and a caller sets adapter. A click passes the
 * whole holder to adapter, which can then read item.
 */
package app.core.shared.common.ui.list;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.entity.BaseEntity;

/**
 * Row of a list that shows one item. A click on the row goes to {@link #adapter}.
 */
public abstract class CaseNoteViewHolderBase<T extends BaseEntity> extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * The item shown, set by {@link #bind}.
     */
    public T item;

    /**
     * Gets the clicks on this row; null ignores them.
     */
    public ItemClickListener<T> adapter;

    public CaseNoteViewHolderBase(View itemView) {
        super(itemView);
        // The listener is set once here, so recycling the holder never registers it again.
        itemView.setOnClickListener(this);
    }

    /**
     * Shows the item in the row and keeps it in {@link #item}.
     */
    public abstract void bind(T item);

    public Context getContext() {
        return itemView.getContext();
    }

    public Context context() {
        return itemView.getContext();
    }

    @Override
    public void onClick(View view) {
        if (adapter != null) {
            adapter.onItemClick(this);
        }
    }
}
