/*
 * Positive-button handler for the delete dialog of a document row. It hands the row's entity to
 * ItemLoader.applyMarkedUpdate. DocumentViewHolderUndoCallback then shows an undo snackbar on that
 * row.
 */
package app.ui.document.adapter;

import android.content.DialogInterface;

import app.data.dao.ItemLoader;
import app.cache.entity.DocumentEntity;

import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentViewHolder;

public final class DocumentViewHolderDeleteListener implements DialogInterface.OnClickListener {

	public final DocumentViewHolder holder;

	public DocumentViewHolderDeleteListener(DocumentViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		DocumentViewHolder holder = this.holder;

		// Throws ClassCastException if the row is bound to an entity that is not a DocumentEntity.
		DocumentEntity entity = (DocumentEntity) holder.item;
		ItemLoader itemLoader = new ItemLoader(holder.getContext());
		itemLoader.applyMarkedUpdate(entity, new DocumentViewHolderUndoCallback(holder, entity));
	}
}
