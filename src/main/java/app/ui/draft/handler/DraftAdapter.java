package app.ui.draft.handler;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.entity.BaseEntity;
import app.model.MediaEntry;
import app.ui2.base.BaseCursorAdapter2;

import com.ixtadex.inspect4all.installed.main.fragment.draft.DraftViewHolder;

/**
 * Cursor adapter for draft rows.
 */
public class DraftAdapter extends BaseCursorAdapter2 {

    public DraftAdapter(final Context context, final f.q.a.a loaderManager) {
        super(context, loaderManager);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Unlike DocumentAdapter, no listener is attached to the holders here.
        return new DraftViewHolder(parent);
    }

    @Override
    public BaseEntity createModel(final Cursor cursor) {
        // Rows must be MediaEntry, because the draft menu handlers cast the entity to it.
        return new MediaEntry(cursor);
    }
}
