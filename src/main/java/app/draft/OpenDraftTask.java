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
        // The draft id is tracked under request code 3, the same code the image picker is started
        // with.
        draftEditorFragment.requestTracker.track(str, 3);
        draftEditorFragment.j1(AppHelper.createImagePickerIntent(draftEditorFragment.M(), str), 3);
    }
}
