/*
 * Result callback that opens a document's PDF once an earlier step reports a result. It passes the
 * fragment's context and the entity's pdfId to AppHelper.openPdf.
 */
package app.ui.document.adapter;

import androidx.fragment.app.Fragment;

import app.helpers.AppHelper;
import app.cache.task.ResultListener;
import app.cache.entity.DocumentEntity;

import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentFragment;

import java.util.Objects;

public final class DocumentOpenCallback implements ResultListener {

	public final DocumentFragment fragment;
	public final DocumentEntity entity;

	public DocumentOpenCallback(DocumentFragment fragment, DocumentEntity entity) {
		this.fragment = fragment;
		this.entity = entity;
	}

	@Override
	public final void onResult(boolean omitOtherCallbacks) {
		Fragment fragment = this.fragment;
		DocumentEntity entity = this.entity;
		Objects.requireNonNull(fragment);
		// Read when the result arrives, not at construction, so a pdfId set on the entity in
		// between is the one opened.
		String path = entity.pdfId;
		AppHelper.openPdf(fragment.getContext(), path);
	}
}
