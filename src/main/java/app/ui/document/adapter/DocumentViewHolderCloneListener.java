/*
 * Positive-button handler for the clone dialog opened from a document row. It builds a draft from
 * the row's document, stores a link between the new draft and the source document, and inserts the
 * draft. When that insert reports back, DocumentViewHolderSyncCallback requests a sync.
 */
package app.ui.document.adapter;

import android.content.DialogInterface;

import app.data.dao.DocumentLoader;
import app.data.dao.DraftDao;
import app.cache.entity.DocumentEntity;
import app.cache.entity.DraftDocumentEntity;
import app.cache.entity.DraftEntity;

import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentViewHolder;

public final class DocumentViewHolderCloneListener implements DialogInterface.OnClickListener {

	public final DocumentViewHolder holder;

	public DocumentViewHolderCloneListener(DocumentViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		DocumentViewHolder holder = this.holder;

		// holder.item must be a DocumentEntity. The cast throws ClassCastException otherwise.
		DraftEntity draftEntity = new DraftEntity(((DocumentEntity) holder.item));
		DraftDocumentEntity draftDocumentEntity = new DraftDocumentEntity(draftEntity.uniqueId, (((DocumentEntity) holder.item).uniqueId));

		DocumentLoader documentLoader = new DocumentLoader(holder.getContext());
		// The link pairs the draft's uniqueId with the source document's uniqueId. It is handed to
		// DocumentLoader before the draft insert is started.
		documentLoader.insertOne(draftDocumentEntity);

		DraftDao draftDao = new DraftDao(holder.getContext());
		draftDao.applyInsert(draftEntity, new DocumentViewHolderSyncCallback(holder));
	}
}
