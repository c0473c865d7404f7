package app.core.base.installed.task;

import app.core.base.MediaUtils;
import app.core.base.common.permission.PermissionHelper;

import com.ixtadex.inspect4all.installed.task.TaskEditorFragment;

public final class TakePhotoCallback implements PermissionHelper.Callback {
    public final TaskEditorFragment fragment;

    public TakePhotoCallback(TaskEditorFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onGranted() {
        // Runs only once permission is granted. The result returns with request code 10003, which
        // any handler must match.
        fragment.j1(MediaUtils.createImageCapture(fragment.M(), "new_case_image_temp"), 10003);
    }
}
