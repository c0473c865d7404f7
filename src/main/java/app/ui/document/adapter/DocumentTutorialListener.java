package app.ui.document.adapter;

import android.util.Log;
import android.widget.ImageView;

import app.ui.theme.ThemeManager;
import app.client.core.common.view.adapter.header.HeaderUpdater;

import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentFragment;
import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentViewHolder;
import com.ixtadex.inspect4all.prominus.R;

public final class DocumentTutorialListener implements HeaderUpdater {

	public final DocumentFragment fragment;

	public DocumentTutorialListener(DocumentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void showTutorial() {
		DocumentFragment fragment = this.fragment;
		int i = 0;

		// Some positions may have no holder; those are skipped. Every holder found reloads its
		// status.
		for(; i < fragment.adapter.getItemCount(); ++i) {
			DocumentViewHolder viewHolder = (DocumentViewHolder) fragment.documents.G(i);
			if(viewHolder != null) {
				viewHolder.loadDocumentStatus();
			}
		}

		// The share tutorial targets the first row, so it needs at least one item.
		if(fragment.adapter.getItemCount() > 0) {
			DocumentViewHolder firstHolder = (DocumentViewHolder) fragment.documents.H(0, false);
			if(firstHolder == null) {
				Log.w("Document", "Unable to find first viewHolder in document list");
			} else {
				fragment.M();
				fragment.G();
				ImageView shareIndicator = firstHolder.share;

				String title = fragment.c0(R.string.tutorial_document_share_title);
				fragment.c0(R.string.tutorial_document_share_subtitle);

				// Both the title and the target view are required. Either one being null throws
				// IllegalArgumentException.
				if (title == null) {
					throw new IllegalArgumentException("Cannot pass null title");
				}

				if (shareIndicator == null) {
					throw new IllegalArgumentException("Given null view to target");
				}

				ThemeManager theme = ThemeManager.INSTANCE;
			}
		}
	}
}
