/*
 * Keeps the editor fragment for the draft share dialog's listener; it adds no methods.
 */
package app.draft;

import com.ixtadex.inspect4all.editor.draft.share.DraftShareDialog;

/**
 * Listener for the draft share dialog.
 */
public final class ShareDialogCallback implements DraftShareDialog.ShareListener {
    public final DraftEditorFragment owner;

    public ShareDialogCallback(DraftEditorFragment draftEditorFragment) {
        this.owner = draftEditorFragment;
    }
}
