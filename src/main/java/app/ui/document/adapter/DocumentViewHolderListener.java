/*
 * Receives a document's download status from DocumentSource and shows or hides the row's download
 * icon to match.
 */
package app.ui.document.adapter;

import android.view.View;

import app.document.download.DocumentSource;

import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentViewHolder;

public final class DocumentViewHolderListener implements DocumentSource.Listener {

	public final DocumentViewHolder holder;

	public DocumentViewHolderListener(DocumentViewHolder holder) {
		this.holder = holder;
	}

	/**
	 * The download icon shows while the PDF is not stored.
	 */
	@Override
	public void onDocumentStatus(boolean downloaded) {
		// Uses GONE rather than INVISIBLE, so the icon also gives up its layout space once the PDF
		// is stored.
		holder.download.setVisibility(downloaded ? View.GONE : View.VISIBLE);
	}
}
