package app.draft;

import android.content.Intent;

import app.cache.entity.DraftEntity;
import app.cache.task.ResultListener;

import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;

/**
 * Returns to the home screen with the deleted {@link DraftEntity}
 * <p>
 * The deleted draft is retrieved from {@link #presenter}
 */
public final class DeleteDraftCallback implements ResultListener {

	public final DraftEditorFragment presenter;

	public DeleteDraftCallback(DraftEditorFragment presenter) {
		this.presenter = presenter;
	}

	/**
	 * Runs whether or not the delete succeeded. The presenter's activeDraft is still read and sent
	 * home under the "deleted_draft" extra.
	 */
	@Override
	public final void onResult(final boolean success) {
		final EditorHost activity = presenter.editorActivity;
		final DraftEntity deletedDraft = presenter.activeDraft;

		final DraftEditorActivity draftEditorActivity = (DraftEditorActivity) activity;

		Intent intent = draftEditorActivity.createHomeIntent();
		intent.putExtra("deleted_draft", deletedDraft);
		draftEditorActivity.startActivity(intent);
		draftEditorActivity.finish();
	}
}
