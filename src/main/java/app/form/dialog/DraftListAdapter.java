/*
 * Adapts cursor rows to a RecyclerView through the BaseCursorAdapter2 base: createItem turns each
 * row into a MediaEntry, and onCreateViewHolder builds every cell as a DraftItemViewHolder.
 */
package app.form.dialog;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.entity.BaseEntity;
import app.model.MediaEntry;
import app.ui2.adapter.BaseCursorAdapter2;

import com.ixtadex.inspect4all.installed.main.fragment.form.newdraft.DraftItemViewHolder;

import support.loader.app.CursorLoaderHost;

public class DraftListAdapter extends BaseCursorAdapter2 {
    public DraftListAdapter(Context context, CursorLoaderHost loaderHost) {
        super(context, loaderHost);
    }

    @Override
    public BaseEntity createItem(Cursor cursor) {
        return new MediaEntry(cursor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is not consulted, so every row gets the same kind of holder.
        return new DraftItemViewHolder(viewGroup);
    }
}
