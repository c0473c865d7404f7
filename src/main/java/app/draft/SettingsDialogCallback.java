/*
 * Positive action of the settings-update dialog: closes the dialog, then saves the draft.
 */
package app.draft;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

import java.util.Objects;

/**
 * User consented to the draft settings update.
 */
public final class SettingsDialogCallback implements ThemedDialog.OnActionListener {
    public final DraftEditorFragment owner;

    public SettingsDialogCallback(DraftEditorFragment draftEditorFragment) {
        this.owner = draftEditorFragment;
    }

    @Override
    public final void onAction(ThemedDialog themedDialog) {
        DraftEditorFragment draftEditorFragment = this.owner;
        // Fails at once with a NullPointerException if the fragment is missing, before the dialog
        // is dismissed.
        Objects.requireNonNull(draftEditorFragment);
        themedDialog.dismiss();
        // ChangedConfirmCallback receives the outcome of the save.
        draftEditorFragment.saveDraft(new ChangedConfirmCallback(draftEditorFragment));
    }
}
