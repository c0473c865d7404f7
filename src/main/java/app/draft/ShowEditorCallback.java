/*
 * After a save, moves from the editor to the finalize screen on success, or shows a failed save.
 * The success path locks the title field and hands the active form, version and draft to the
 * activity's finalize fragment. It then makes that fragment the activity's editor callbacks and
 * swaps it in with a back-stack transaction.
 */
package app.draft;

import app.cache.entity.DraftEntity;
import app.cache.entity.FormEntity;
import app.cache.entity.FormVersionEntity;
import app.cache.task.ResultListener;

import app.draft.finalize.DraftFinalizeFragment;

import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.prominus.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Objects;

/**
 * Shows the finalize screen on success, otherwise reports the failed save.
 */
public final class ShowEditorCallback implements ResultListener {
    public final DraftEditorFragment owner;

    public ShowEditorCallback(DraftEditorFragment draftEditorFragment) {
        this.owner = draftEditorFragment;
    }

    @Override
    public final void onResult(boolean z) {
        DraftEditorFragment draftEditorFragment = this.owner;
        if (z) {
            EditorHost editorHost = draftEditorFragment.editorActivity;
            FormEntity formEntity = draftEditorFragment.activeForm;
            FormVersionEntity formVersionEntity = draftEditorFragment.activeFormVersion;
            DraftEntity draftEntity = draftEditorFragment.activeDraft;
            // The host must be a DraftEditorActivity for this cast.
            DraftEditorActivity draftEditorActivity = (DraftEditorActivity) editorHost;
            // Makes the title read-only: disabled, no cursor and not focusable by key or touch.
            draftEditorActivity.titleField.setEnabled(false);
            draftEditorActivity.titleField.setCursorVisible(false);
            draftEditorActivity.titleField.setFocusable(false);
            draftEditorActivity.titleField.setFocusableInTouchMode(false);
            DraftFinalizeFragment draftFinalizeFragment = draftEditorActivity.finalizeFragment;
            // Set before the fragment is shown, so it starts with the current form, version and
            // draft.
            draftFinalizeFragment.form = formEntity;
            draftFinalizeFragment.formVersion = formVersionEntity;
            draftFinalizeFragment.draft = draftEntity;
            // Sends later editor callbacks to the finalize fragment instead of the editor.
            draftEditorActivity.editorCallbacks = draftFinalizeFragment;
            // Removes the tint on the title background so the locked field looks plain.
            draftEditorActivity.titleField.getBackground().clearColorFilter();
            FragmentManager fragmentManager = draftEditorActivity.getSupportFragmentManager();
            Objects.requireNonNull(fragmentManager);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The four animations are enter, exit, and pop enter and pop exit, so going back
            // slides the other way.
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
            transaction.replace(R.id.themed_container, draftEditorActivity.finalizeFragment, "finalize");
            // Going back pops this transaction and brings back the editor fragment in
            // themed_container.
            transaction.addToBackStack("finalize");
            transaction.commit();
            return;
        }
        // A failed save leaves the editor as it is and only reports the result.
        draftEditorFragment.showSaveResult(false);
    }
}
