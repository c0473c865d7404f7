/*
 * Sends the user home and closes the editor once a result arrives, whatever its value.
 */
package app.draft;

import app.cache.task.ResultListener;

import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;

public final class FinishEditorCallback implements ResultListener {
    public final DraftEditorFragment owner;

    public FinishEditorCallback(DraftEditorFragment draftEditorFragment) {
        this.owner = draftEditorFragment;
    }

    @Override
    public final void onResult(boolean z) {
        // The host must be a DraftEditorActivity or the cast throws.
        DraftEditorActivity editorActivity = (DraftEditorActivity) this.owner.editorActivity;
        editorActivity.startActivity(editorActivity.createHomeIntent());
        editorActivity.finish();
    }
}
