/*
 * Runs the marked update on the fragment's active draft when the dialog button is clicked.
 */
package app.draft;

import android.content.DialogInterface;

import app.data.dao.DraftDao;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final DraftEditorFragment owner;

    public ConfirmClickListener(DraftEditorFragment draftEditorFragment) {
        this.owner = draftEditorFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DraftDao markedUpdateTask = new DraftDao(this.owner.getContext());
        // The dialog and button index are ignored; DeleteDraftCallback receives the result of the
        // update.
        markedUpdateTask.applyMarkedUpdate(this.owner.activeDraft, new DeleteDraftCallback(this.owner));
    }
}
