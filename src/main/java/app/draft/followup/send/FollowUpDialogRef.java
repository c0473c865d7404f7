/*
 * Wraps the follow-up dialog as a send-result listener; SendFollowUpTask casts back to this type
 * to reach the dialog.
 */
package app.draft.followup.send;

import com.ixtadex.inspect4all.editor.draft.followup.FollowUpDialog;

public final class FollowUpDialogRef implements SendFollowUpTask.SendResultListener {
   public final FollowUpDialog dialog;

   public FollowUpDialogRef(FollowUpDialog dialog) {
      this.dialog = dialog;
   }
}
