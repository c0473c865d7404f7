/*
 * When the permission is granted, starts an image picker for a result with request code 10001,
 * passing "new_case_image_temp" to AppHelper.createImagePickerIntent. The result returns to the
 * fragment's onActivityResult under that code.
 */
package app.casedetail.notes.callback;

import app.helpers.AppHelper;
import app.ui.PermissionFragment;

import com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes.CaseNotesChildFragment;

public final class CaptureImageCallback implements PermissionFragment.PermissionCallback
{
  public final CaseNotesChildFragment fragment;

  public CaptureImageCallback(CaseNotesChildFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onGranted()
  {
    fragment.startActivityForResult(
        AppHelper.createImagePickerIntent(fragment.getContext(), "new_case_image_temp"),
        10001
    );
  }
}
