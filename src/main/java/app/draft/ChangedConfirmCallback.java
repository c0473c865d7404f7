/*
 * On a successful confirmation, marks the presenter's active draft as changed under the current
 * form version, stamps it with the current time, and saves it through the presenter with a
 * DraftUpdateCallback.
 */
package app.draft;

import org.joda.time.DateTime;

import app.cache.entity.DraftEntity;
import app.cache.task.ResultListener;

/**
 * Callback for confirming the changed status
 */
public final class ChangedConfirmCallback implements ResultListener {
	public final DraftEditorFragment presenter;

	public ChangedConfirmCallback(DraftEditorFragment presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onResult(final boolean success) {
		// A failed result leaves the draft untouched and triggers no save.
		if (success) {
			presenter.activeDraft.activeFormVersionUuid = presenter.activeForm.activeFormVersion;

			// Update meta information
			presenter.activeDraft.lastUpdated = DateTime.now();
			presenter.activeDraft.status = DraftEntity.DraftStatus.CHANGED;

			presenter.saveDraft(new DraftUpdateCallback(presenter, success));
		}
	}
}
