/*
 * Runs after a row's marked delete update reports a result. It shows a snackbar on the row's
 * itemView with an undo action. That action restores the same entity through
 * DocumentViewHolderSnackbarUndoListener.
 */
package app.ui.document.adapter;

import app.helpers.AppHelper;
import app.cache.task.ResultListener;
import app.cache.entity.DocumentEntity;

import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentViewHolder;
import com.ixtadex.inspect4all.prominus.R;

public final class DocumentViewHolderUndoCallback implements ResultListener {

	public final DocumentViewHolder holder;
	public final DocumentEntity entity;

	public DocumentViewHolderUndoCallback(DocumentViewHolder holder, DocumentEntity entity) {
		this.holder = holder;
		this.entity = entity;
	}

	@Override
	public final void onResult(boolean omitOtherCallbacks) {
		DocumentViewHolder holder = this.holder;
		DocumentEntity documentEntity = this.entity;
		// The entity is passed on unchanged, so the undo edits the very instance that was marked
		// deleted.
		AppHelper.showSnackbarAction(holder.itemView, R.string.view_document_delete, R.string.generic_action_undo, 0, new DocumentViewHolderSnackbarUndoListener(holder, documentEntity));
	}
}
