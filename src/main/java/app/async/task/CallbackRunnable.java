/*
 * Performs one autosave tick on the Handler thread for an IntervalTimer. It takes the owner's
 * listener as an EditorCallbackHolder and saves that fragment now or, while a save is already
 * running, queues a SetSavingCallback to run after it.
 */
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
            DraftEditorFragment fragment = ((EditorCallbackHolder) callback).fragment;
            if (!fragment.isSaving()) {
                fragment.save(true);
            } else {
                fragment.runAfterSaving(new SetSavingCallback(fragment));
            }
        } else {
            Log.w("IntervalTask", "task running without callback is useless");
        }
    }

    public CallbackRunnable(IntervalTimer owner) {
        this.owner = owner;
    }
}
