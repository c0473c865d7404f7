/*
 * Starts the image picker for one field once permission is granted, so the picked image can be
 * matched to that field.
 */
package app.draft;

import app.helpers.AppHelper;

import app.ui.PermissionFragment;

/**
 * Starts the image picker for the given field once permission is granted.
 */
public final class OpenDraftTask implements PermissionFragment.PermissionCallback {
    public final DraftEditorFragment owner;
    public final String draftId;

    public OpenDraftTask(DraftEditorFragment draftEditorFragment, String str) {
        this.owner = draftEditorFragment;
        this.draftId = str;
    }

    @Override
    public final void onGranted() {
        DraftEditorFragment draftEditorFragment = this.owner;
        String str = this.draftId;
        // Registers the id under request code 3, the same code the picker is started with, before
        // starting it.
        draftEditorFragment.callbacks.registerCallback(str, 3);
        draftEditorFragment.startActivityForResult(AppHelper.createImagePickerIntent(draftEditorFragment.getContext(), str), 3);
    }
}
