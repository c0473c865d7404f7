/*
 * Once the permission request succeeds, this listener starts an image-picker activity from the
 * case detail fragment. Its result comes back to that fragment's onActivityResult tagged with
 * request code 10001.
 */
package app.ui.casedetail.callbacks;

import androidx.fragment.app.Fragment;

import app.helpers.AppHelper;
import app.ui.PermissionFragment;

import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;

public final class CaseDetailCaptureListener implements PermissionFragment.PermissionCallback {
    public final CaseDetailFragment fragment;

    public CaseDetailCaptureListener(CaseDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGranted() {
        Fragment fragment = this.fragment;
        // The picker intent is built from the fragment's context and the name new_case_image_temp,
        // as in the camera listener; only the request code differs.
        fragment.startActivityForResult(AppHelper.createImagePickerIntent(fragment.getContext(), "new_case_image_temp"), 10001);
    }

}
