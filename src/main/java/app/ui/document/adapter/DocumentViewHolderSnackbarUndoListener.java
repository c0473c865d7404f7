/*
 * Undo action for the delete snackbar on a document row. It sets the entity's deleted flag back to
 * false, saves the entity through ItemLoader.applyUpdate with no result callback, and then
 * dismisses the snackbar.
 */
package app.ui.document.adapter;

import com.google.android.material.snackbar.Snackbar;

import app.data.dao.ItemLoader;
import app.cache.entity.BaseEntity;
import app.cache.entity.DocumentEntity;
import app.ui.SnackbarAction;

import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentViewHolder;

import java.util.Objects;

public final class DocumentViewHolderSnackbarUndoListener implements SnackbarAction {

	public final DocumentViewHolder holder;
	public final DocumentEntity entity;

	public DocumentViewHolderSnackbarUndoListener(DocumentViewHolder holder, DocumentEntity entity) {
		this.holder = holder;
		this.entity = entity;
	}

	@Override
	public final void onSnackbarAction(Snackbar snackbar) {
		DocumentViewHolder holder = this.holder;
		BaseEntity baseEntity = this.entity;
		Objects.requireNonNull(holder);
		// Changes the same instance that applyMarkedUpdate received at delete time, so undo saves
		// that exact object back with the flag cleared.
		baseEntity.deleted = false;
		ItemLoader itemLoader = new ItemLoader(holder.getContext());
		itemLoader.applyUpdate(baseEntity, null);
		snackbar.dismiss();
	}
}
