/*
 * Positive-button handler for the delete dialog of a document item. It passes the item's entity to
 * ItemLoader.applyMarkedUpdate. When that reports back, DocumentDeleteUndoCallback offers an undo
 * snackbar.
 */
package app.ui.document.adapter;

import android.content.DialogInterface;

import app.data.dao.ItemLoader;
import app.cache.entity.DocumentEntity;

import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentItem;

public final class DocumentDeleteConfirmListener implements DialogInterface.OnClickListener {

	public final DocumentItem item;

	public DocumentDeleteConfirmListener(DocumentItem item) {
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		DocumentItem item = this.item;
		DocumentEntity entity = item.getEntity();
		ItemLoader itemLoader = new ItemLoader(item.getContext());
		// The callback gets the same entity instance, so an undo later changes and saves that
		// exact object.
		itemLoader.applyMarkedUpdate(entity, new DocumentDeleteUndoCallback(item, entity));
	}
}
