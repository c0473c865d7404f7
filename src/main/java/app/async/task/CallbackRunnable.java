package app.async.task;

import android.util.Log;

import app.draft.DraftEditorFragment;
import app.draft.EditorCallbackHolder;
import app.draft.SetSavingCallback;

public final class CallbackRunnable implements Runnable {
    public final IntervalTimer owner;

    @Override
    public final void run() {
        IntervalTimer.IntervalListener callback = owner.listener;
        if (callback != null) {
            // The listener is cast to EditorCallbackHolder, so any other IntervalListener
            // implementation throws ClassCastException here.
            DraftEditorFragment fragment = ((EditorCallbackHolder) callback).fragment;
            // Only a draft with unsaved changes is saved; SetSavingCallback reports the result.
            if (fragment.hasUnsavedChanges()) {
                fragment.saveDraft(new SetSavingCallback(fragment));
            }
        } else {
            Log.w("IntervalTask", "task running without callback is useless");
        }
    }

    public CallbackRunnable(IntervalTimer owner) {
        this.owner = owner;
    }
}
