package app.ui.document.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.entity.BaseEntity;
import app.cache.entity.DocumentEntity;
import app.ui2.base.BaseCursorAdapter2;

import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentViewHolder;

/**
 * Adapter of document entries for recycler view
 *
 */
public class DocumentAdapter extends BaseCursorAdapter2 {

    /**
     * Copied into each holder when it is created, so set it before the list creates holders; later
     * changes reach only holders created afterwards.
     */
    public DocumentViewHolder.ShareListener viewHolderListener;

    public DocumentAdapter(final Context context, final f.q.a.a loaderManager) {
        super(context, loaderManager);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DocumentViewHolder viewHolder = new DocumentViewHolder(parent);
        viewHolder.shareListener = viewHolderListener;
        return viewHolder;
    }

    @Override
    public BaseEntity createModel(Cursor cursor) {
        // Each cursor row becomes one DocumentEntity.
        return new DocumentEntity(cursor);
    }
}
