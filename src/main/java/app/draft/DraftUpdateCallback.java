/*
 * Reports how a draft update went, then marks the fragment as changed and reloads its form
 * version.
 */
package app.draft;

import android.os.Bundle;

import app.cache.task.ResultListener;

import app.core.shared.common.ui.fragment.cursor.CursorFragment;

import com.ixtadex.inspect4all.prominus.R;

/**
 * Reports the result of the draft update and reloads the form version.
 */
public final class DraftUpdateCallback implements ResultListener {
    public final DraftEditorFragment owner;
    /**
     * Fixed when the callback is built; it alone picks the message, while onResult's own flag is
     * ignored.
     */
    public final boolean success;

    public DraftUpdateCallback(DraftEditorFragment draftEditorFragment, boolean z) {
        this.owner = draftEditorFragment;
        this.success = z;
    }

    @Override
    public final void onResult(boolean z) {
        DraftEditorFragment draftEditorFragment = this.owner;
        draftEditorFragment.showSnackbar(this.success ? R.string.view_editor_draft_update_success : R.string.view_editor_draft_update_fail);
        // Flags unsaved changes before the loader restarts with the active draft, which is passed
        // under the key "draft".
        draftEditorFragment.hasChanges = true;
        Bundle bundle = new Bundle();
        bundle.putParcelable("draft", draftEditorFragment.activeDraft);
        draftEditorFragment.startLoader(CursorFragment.CursorLoaderCallbacks.LOAD_FORM_VERSION, bundle);
    }
}
