/*
 * Runs once the final draft has been written. It builds a DocumentEntity from the draft's unique
 * id and name plus the form's name, clears the draft's locked flag and writes the draft again,
 * handing the document to DocumentSaveListener for the insert. After a failed write nothing
 * further happens, so no document is created and the activity stays open.
 */
package app.draft.finalize;

import app.data.dao.DraftDao;
import app.cache.task.ResultListener;
import app.cache.entity.DocumentEntity;

public final class FinalizeResultListener implements ResultListener {

    public final DraftFinalizeFragment fragment;

    @Override public final void onResult(boolean success) {
        DraftFinalizeFragment draftFinalizeFragment = fragment;
        if (success) {
            DocumentEntity documentEntity = new DocumentEntity(draftFinalizeFragment.draft.uniqueId);
            documentEntity.name = draftFinalizeFragment.draft.name;
            documentEntity.formName = draftFinalizeFragment.form.name;
            draftFinalizeFragment.draft.locked = false;
            new DraftDao(draftFinalizeFragment.getContext()).applyUpdate(draftFinalizeFragment.draft, new DocumentSaveListener(draftFinalizeFragment, documentEntity));
        }
    }

    public FinalizeResultListener(DraftFinalizeFragment draftFinalizeFragment) {
        fragment = draftFinalizeFragment;
    }
}
