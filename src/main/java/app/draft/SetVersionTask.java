/*
 * Starts the image picker for a field once permission is granted, and stores a number on the
 * fragment first.
 */
package app.draft;

import app.helpers.AppHelper;

import app.ui.PermissionFragment;

/**
 * Starts the image picker once permission is granted and remembers the given number.
 */
public final class SetVersionTask implements PermissionFragment.PermissionCallback {
    public final DraftEditorFragment owner;
    public final String draftId;
    public final Number version;

    public SetVersionTask(DraftEditorFragment draftEditorFragment, String str, Number number) {
        this.owner = draftEditorFragment;
        this.draftId = str;
        this.version = number;
    }

    @Override
    public final void onGranted() {
        DraftEditorFragment draftEditorFragment = this.owner;
        String str = this.draftId;
        Number number = this.version;
        draftEditorFragment.callbacks.registerCallback(str, 3);
        // Null stays null, and other values are cut to an int, so 2.7 becomes 2.
        draftEditorFragment.imageCount = number == null ? null : Integer.valueOf(number.intValue());
        // Uses request code 3, the same as OpenDraftTask, so the fragment handles both results the
        // same way.
        draftEditorFragment.startActivityForResult(AppHelper.createImagePickerIntent(draftEditorFragment.getContext(), str), 3);
    }
}
