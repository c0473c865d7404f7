/*
 * Passes a save result on to the fragment's draft sync.
 */
package app.draft;

import app.cache.task.ResultListener;

public final class SetFlagCallback implements ResultListener {
    public final DraftEditorFragment owner;

    public SetFlagCallback(DraftEditorFragment draftEditorFragment) {
        this.owner = draftEditorFragment;
    }

    @Override
    public final void onResult(boolean z) {
        this.owner.syncDraft(z);
    }
}
