package app.draft;

import android.content.Intent;

import app.cache.task.ResultListener;

import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;

/**
 * Syncs the draft, closes the share dialog and returns to the home screen
 * with the shared draft
 */
public final class ShareDraftCallback implements ResultListener {

	public final DraftEditorFragment presenter;

	public ShareDraftCallback(DraftEditorFragment presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onResult(final boolean success) {
		// The sync gets the result, but the dialog still closes and navigation still happens when
		// success is false.
		presenter.syncDraft(success);
		presenter.shareDialog.dismiss();

		final DraftEditorActivity draftEditorActivity = (DraftEditorActivity) presenter.editorActivity;

		Intent intent = draftEditorActivity.createHomeIntent();
		// The home screen receives the shared draft under the "shared" extra.
		intent.putExtra("shared", presenter.activeDraft);
		draftEditorActivity.startActivity(intent);
		draftEditorActivity.finish();
	}
}
