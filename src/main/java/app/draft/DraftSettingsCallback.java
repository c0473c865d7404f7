/*
 * Keeps the owning editor fragment for the draft settings upgrade listener; it adds no methods.
 */
package app.draft;

import com.ixtadex.inspect4all.editor.draft.settings.DraftSettingsDialog;

public final class DraftSettingsCallback implements DraftSettingsDialog.UpgradeListener {
    public final DraftEditorFragment owner;

    public DraftSettingsCallback(DraftEditorFragment draftEditorFragment) {
        this.owner = draftEditorFragment;
    }
}
