/*
 * Passes a save result on to the fragment's save-state display.
 */
package app.draft;

import app.cache.task.ResultListener;

public final class SetSavingCallback implements ResultListener {
    public final DraftEditorFragment owner;

    public SetSavingCallback(DraftEditorFragment draftEditorFragment) {
        this.owner = draftEditorFragment;
    }

    @Override
    public final void onResult(boolean z) {
        this.owner.updateSaveState(z);
    }
}
