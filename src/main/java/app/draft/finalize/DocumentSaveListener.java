/*
 * Runs after the draft record has been updated. It inserts the finalized document through
 * ItemLoader and passes SavedDocumentListener, which closes the activity afterwards. It does this
 * whatever the success flag says, and it reads the fragment's context at the time the result
 * arrives.
 */
package app.draft.finalize;

import app.data.dao.ItemLoader;
import app.cache.task.ResultListener;
import app.cache.entity.DocumentEntity;

public final class DocumentSaveListener implements ResultListener {

    public final DraftFinalizeFragment fragment;

    public final DocumentEntity draft;

    @Override public final void onResult(boolean success) {
        new ItemLoader(fragment.getContext()).applyInsert(draft, new SavedDocumentListener(fragment, draft));
    }

    public DocumentSaveListener(DraftFinalizeFragment draftFinalizeFragment, DocumentEntity documentEntity) {
        fragment = draftFinalizeFragment;
        draft = documentEntity;
    }
}
