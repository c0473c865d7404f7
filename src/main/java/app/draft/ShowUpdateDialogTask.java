/*
 * Builds and shows a dialog that asks whether the draft settings should be updated. As a Runnable
 * it can be posted to run later.
 */
package app.draft;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.prominus.R;

/**
 * Asks the user whether the draft settings should be updated.
 */
public final class ShowUpdateDialogTask implements Runnable {
    public final DraftEditorFragment owner;

    public ShowUpdateDialogTask(DraftEditorFragment draftEditorFragment) {
        this.owner = draftEditorFragment;
    }

    @Override
    public final void run() {
        DraftEditorFragment draftEditorFragment = this.owner;
        ThemedDialog newInstance = new ThemedDialog();
        Bundle bundle = new Bundle();
        // The dialog reads its title, message and button labels from these resource ids in its
        // arguments.
        bundle.putInt("title", R.string.warning);
        bundle.putInt("message", R.string.view_editor_draft_settings_update);
        SettingsDialogCallback positiveCallback = new SettingsDialogCallback(draftEditorFragment);
        bundle.putInt("positive", R.string.generic_action_update);
        // Update saves the draft through SettingsDialogCallback; cancel only dismisses.
        newInstance.positiveListener = positiveCallback;
        NoOpDialogCallback negativeCallback = NoOpDialogCallback.INSTANCE;
        bundle.putInt("negative", R.string.generic_response_cancel);
        newInstance.negativeListener = negativeCallback;
        FragmentManager parentFragmentManager = draftEditorFragment.getParentFragmentManager();
        newInstance.setArguments(bundle);
        // Shown on the parent fragment manager under the tag "ThemedDialog".
        newInstance.show(parentFragmentManager, "ThemedDialog");
    }
}
