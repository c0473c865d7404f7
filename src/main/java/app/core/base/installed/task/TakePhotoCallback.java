/*
 * After the permission is granted, opens an image picker for the task editor under the name
 * "new_case_image_temp", started from the fragment so the fragment receives the result with
 * request code 10003.
 */
package app.core.base.installed.task;

import app.helpers.AppHelper;
import app.ui.PermissionFragment;

import com.ixtadex.inspect4all.installed.task.TaskEditorFragment;

public final class TakePhotoCallback implements PermissionFragment.PermissionCallback {
    public final TaskEditorFragment fragment;

    public TakePhotoCallback(TaskEditorFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onGranted() {
        fragment.startActivityForResult(AppHelper.createImagePickerIntent(fragment.getContext(), "new_case_image_temp"), 10003);
    }
}
