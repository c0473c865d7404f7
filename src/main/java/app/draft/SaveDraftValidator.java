package app.draft;

import org.joda.time.DateTime;

import app.bridge.request.ValidatorHolder;
import app.cache.entity.DraftEntity;
import app.cache.task.ResultListener;
import app.data.dao.DraftDao;

/**
 * Saves the active draft with given json, and on complete the given listener
 * is notified
 */
public final class SaveDraftValidator implements ValidatorHolder.Validator {
	public final DraftEditorFragment presenter;
	public final ResultListener callback;

	public SaveDraftValidator(DraftEditorFragment presenter, final ResultListener callback) {
		super();
		this.presenter = presenter;
		this.callback = callback;
	}

	@Override
	public final boolean validate(final String result) {
		// result is the draft json from the editor. It replaces the stored json before the write.
		final String json = result;
		presenter.activeDraft.json = json;
		presenter.activeDraft.lastUpdated = DateTime.now();

		// A NEW draft is inserted and keeps status NEW. Any other status becomes CHANGED and the
		// row is updated.
		if (presenter.activeDraft.status == DraftEntity.DraftStatus.NEW) {
			// Insert the new draft
			new DraftDao(presenter.getContext())
				.applyInsert(presenter.activeDraft, callback);
		} else {
			// Set the status to changed because no more new draft
			presenter.activeDraft.status = DraftEntity.DraftStatus.CHANGED;
			new DraftDao(presenter.getContext())
				.applyUpdate(presenter.activeDraft, callback);
		}

		// Always true. The write result reaches callback instead.
		return true;
	}
}
