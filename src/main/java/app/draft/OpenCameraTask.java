/*
 * Starts the image picker after the permission is granted, using a fixed temporary name in place
 * of a field id.
 */
package app.draft;

import app.helpers.AppHelper;

import app.ui.PermissionFragment;

public final class OpenCameraTask implements PermissionFragment.PermissionCallback {
    public final DraftEditorFragment owner;

    public OpenCameraTask(DraftEditorFragment draftEditorFragment) {
        this.owner = draftEditorFragment;
    }

    @Override
    public final void onGranted() {
        DraftEditorFragment draftEditorFragment = this.owner;
        // Request code 10003 tells this result apart from the picker started with code 3.
        draftEditorFragment.startActivityForResult(AppHelper.createImagePickerIntent(draftEditorFragment.getContext(), "new_case_image_temp"), 10003);
    }
}
