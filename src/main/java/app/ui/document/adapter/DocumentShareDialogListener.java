/*
 * ShareDocumentTask callback that keeps a reference to the DocumentShareDialog it was created for.
 */
package app.ui.document.adapter;

import app.async.task.fetch.ShareDocumentTask;

import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentShareDialog;

public final class DocumentShareDialogListener implements ShareDocumentTask.ShareDocumentCallback {

	public final DocumentShareDialog dialog;

	public DocumentShareDialogListener(DocumentShareDialog dialog) {
		this.dialog = dialog;
	}
}
