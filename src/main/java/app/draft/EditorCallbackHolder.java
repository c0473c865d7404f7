/*
 * Keeps the editor fragment for interval timer events; it adds no methods.
 */
package app.draft;

import app.async.task.IntervalTimer;

public final class EditorCallbackHolder implements IntervalTimer.IntervalListener {
    public final DraftEditorFragment fragment;

    public EditorCallbackHolder(DraftEditorFragment draftEditorFragment) {
        this.fragment = draftEditorFragment;
    }
}
