/*
 * Permission callback for the follow-up dialog: once permission is granted, it launches
 * AppHelper's email-pick intent through the dialog, and request code 11901 tags the result that
 * comes back.
 */
package app.draft.followup.send;

import app.helpers.AppHelper;
import app.ui.PermissionFragment;

import com.ixtadex.inspect4all.editor.draft.followup.FollowUpDialog;

public final class FollowUpStartCallback implements PermissionFragment.PermissionCallback {
   public final FollowUpDialog dialog;

   public FollowUpStartCallback(FollowUpDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onGranted() {
      dialog.startActivityForResult(AppHelper.createEmailPickIntent(), 11901);
   }
}
