/*
 * Once the permission request succeeds, this listener starts an image-picker activity from the new
 * case fragment. Its result comes back to that fragment's onActivityResult tagged with request
 * code 10001.
 */
package app.ui.casedetail.callbacks;

import androidx.fragment.app.Fragment;

import app.helpers.AppHelper;
import app.ui.PermissionFragment;

import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseNewCaseFragment;

public final class NewCaseCaptureListener implements PermissionFragment.PermissionCallback {
    public final CaseNewCaseFragment fragment;

    public NewCaseCaptureListener(CaseNewCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGranted() {
        Fragment fragment = this.fragment;
        // The picker intent uses the fragment's context and the name new_case_image_temp;
        // NewCaseImageCaptureListener differs only in the request code.
        fragment.startActivityForResult(AppHelper.createImagePickerIntent(fragment.getContext(), "new_case_image_temp"), 10001);
    }
}
