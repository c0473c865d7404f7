/*
 * Stores the JSON the page returned on the fragment's draft, stamps lastUpdated with the current
 * time and sets the status to FINAL. It then writes the draft through DraftDao, which reports to
 * draftCallback. It returns true, which marks the JSON as taken.
 */
package app.draft.finalize;

import app.data.dao.DraftDao;
import app.cache.task.ResultListener;
import app.cache.entity.DraftEntity;
import app.bridge.request.ValidatorHolder;

import org.joda.time.DateTime;

public final class SaveDraftValidator implements ValidatorHolder.Validator {

    public final ResultListener draftCallback;

    public final DraftFinalizeFragment fragment;

    @Override public final boolean validate(String str) {
        fragment.draft.json = str;
        fragment.draft.lastUpdated = DateTime.now();
        fragment.draft.status = DraftEntity.DraftStatus.FINAL;
        new DraftDao(fragment.getContext()).applyUpdate(fragment.draft, draftCallback);
        return true;
    }

    public SaveDraftValidator(DraftFinalizeFragment draftFinalizeFragment, ResultListener resultListener) {
        fragment = draftFinalizeFragment;
        draftCallback = resultListener;
    }
}
