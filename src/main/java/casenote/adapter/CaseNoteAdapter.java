/*
 * Cursor-backed list adapter for case notes. Each cursor row becomes a CaseNoteEntity, and every
 * view holder it creates gets a CaseNoteHolderListener that points back to this adapter. The last
 * position uses its own view type, so only that row hides its bottom connecting line.
 */
package casenote.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.entity.BaseEntity;
import app.cache.entity.CaseNoteEntity;
import app.ui2.adapter.BaseCursorAdapter2;

import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.adapter.viewholder.CaseNoteViewHolder;

public class CaseNoteAdapter extends BaseCursorAdapter2 {

	public CaseNoteAdapter.Listener listener;

	public interface Listener {

	}

	public CaseNoteAdapter(Context context, androidx.loader.app.LoaderManager loaderManager) {
		super(context, loaderManager);
	}

	@Override
	public int getItemViewType(int position) {
		// Example: with 3 items, positions 0 and 1 get type 0 and position 2 gets type 1. Because
		// of this, a holder with a hidden line is only ever recycled into the last row.
		return position == getItemCount() - 1 ? 1 : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		CaseNoteViewHolder viewHolder = new CaseNoteViewHolder(parent);
		viewHolder.listener = new CaseNoteHolderListener(this);
		boolean isFinal = viewType == 1;
		// Set once at creation rather than on bind. This works because holders are never reused
		// across the two view types.
		viewHolder.bottomLine.setVisibility(isFinal ? View.GONE : View.VISIBLE);
		return viewHolder;
	}

	@Override
	public BaseEntity createItem(Cursor cursor) {
		return new CaseNoteEntity(cursor);
	}

}
