package app.core.shared.common.ui.list;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.entity.BaseEntity;

/**
 * A list row that shows one entity. A tap on the row goes to the adapter's click listener, with
 * this holder (and so its item).
 */
public abstract class CaseNoteViewHolderBase<T extends BaseEntity> extends RecyclerView.ViewHolder {
    public T item;
    public ItemClickListener<T> adapter;

    public CaseNoteViewHolderBase(View itemView) {
        super(itemView);
        itemView.setOnClickListener(view -> {
            if (adapter != null) {
                adapter.onItemClick(this);
            }
        });
    }

    public abstract void bind(T item);

    public Context getContext() {
        return itemView.getContext();
    }

    public Context context() {
        return getContext();
    }
}
