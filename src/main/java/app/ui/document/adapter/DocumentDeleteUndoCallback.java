/*
 * Runs after the marked delete update reports a result. It shows a snackbar with the delete
 * message and an undo action wired to DocumentSnackbarUndoListener, which restores the same
 * entity.
 */
package app.ui.document.adapter;

import app.helpers.AppHelper;
import app.cache.task.ResultListener;
import app.cache.entity.DocumentEntity;

import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentItem;
import com.ixtadex.inspect4all.prominus.R;

import java.util.Objects;

public final class DocumentDeleteUndoCallback implements ResultListener {

	public final DocumentItem item;
	public final DocumentEntity entity;

	public DocumentDeleteUndoCallback(DocumentItem item, DocumentEntity entity) {
		this.item = item;
		this.entity = entity;
	}

	@Override
	public final void onResult(boolean omitOtherCallbacks) {
		DocumentItem item = this.item;
		DocumentEntity entity = this.entity;
		// Throws NullPointerException before the snackbar is built if the callback was created
		// without an item.
		Objects.requireNonNull(item);
		AppHelper.showSnackbarAction(item, R.string.view_document_delete, R.string.generic_action_undo, 0, new DocumentSnackbarUndoListener(item, entity));
	}
}
