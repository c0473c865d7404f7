package app.draft;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

/**
 * When the dialog action is triggered the draft is unlocked and the editor
 * activity returns to the home screen
 */
public final class DialogActionListener implements ThemedDialog.OnActionListener {

	public final DraftEditorFragment presenter;

	public DialogActionListener(DraftEditorFragment presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void onAction(final ThemedDialog dialog) {
		// Navigation waits for the unlock to complete, then RestartActivityCallback leaves the
		// editor and closes this dialog.
		presenter.unlockDraft(new RestartActivityCallback(presenter, dialog));
	}
}
