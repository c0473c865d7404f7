/*
 * Undo action for the snackbar shown after a document item is deleted. It clears the entity's
 * deleted flag, writes the entity back through ItemLoader.applyUpdate with no result callback, and
 * dismisses the snackbar.
 */
package app.ui.document.adapter;

import app.data.dao.ItemLoader;
import app.cache.entity.BaseEntity;
import app.cache.entity.DocumentEntity;
import app.ui.SnackbarAction;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentItem;

import java.util.Objects;

public final class DocumentSnackbarUndoListener implements SnackbarAction {

	public final DocumentItem item;
	public final DocumentEntity entity;

	public DocumentSnackbarUndoListener(DocumentItem item, DocumentEntity entity) {
		this.item = item;
		this.entity = entity;
	}

	@Override
	public final void onSnackbarAction(Snackbar snackbar) {
		DocumentItem item = this.item;
		BaseEntity baseEntity = this.entity;
		Objects.requireNonNull(item);
		// Changes in place the same instance that went through applyMarkedUpdate, so the whole
		// object as it stands is what gets saved.
		baseEntity.deleted = false;
		ItemLoader itemLoader = new ItemLoader(item.getContext());
		itemLoader.applyUpdate(baseEntity, null);
		// Dismissed only after the update has been handed to ItemLoader.
		snackbar.dismiss();
	}
}
