package app.draft;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;

import app.cache.task.ResultListener;

/**
 * Starts the home intent and finishes the draft activity
 * <p>
 * Upon completion of the callback simply dismiss the dialog
 */
public final class RestartActivityCallback implements ResultListener {

	public final DraftEditorFragment presenter;
	public final ThemedDialog dialog;

	public RestartActivityCallback(final DraftEditorFragment presenter, final ThemedDialog dialog) {
		this.presenter = presenter;
		this.dialog = dialog;
	}

	@Override
	public final void onResult(final boolean success) {
		// Runs whether or not the unlock succeeded. The home activity is started before this one
		// finishes, and the dialog is closed last.
		final DraftEditorActivity editorActivity = (DraftEditorActivity) presenter.editorActivity;

		editorActivity.startActivity(editorActivity.createHomeIntent());
		editorActivity.finish();

		dialog.dismiss();
	}

}
