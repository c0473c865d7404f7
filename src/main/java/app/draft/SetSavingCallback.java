package app.draft;

import app.common.cache.task.CacheTask;

public final class SetSavingCallback implements CacheTask.ResultListener {
    public final DraftEditorFragment owner;

    public SetSavingCallback(DraftEditorFragment draftEditorFragment) {
        this.owner = draftEditorFragment;
    }

    @Override
    public final void onResult(boolean z) {
        // Hands the cache task's result straight to updateSaveState.
        this.owner.updateSaveState(z);
    }
}
