/*
 * Wires the FollowUpDialog's views and clicks when ButterKnife.bind runs from onCreateView: each
 * view is looked up, cast and, where a field exists, stored on the dialog. The icon and the cancel
 * button dismiss the dialog, send starts a SendFollowUpTask, and the contact button first requests
 * READ_CONTACTS. The icon and the content are only local casts and are not kept on the dialog.
 */
package com.ixtadex.inspect4all.editor.draft.followup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.nfc2.NfcActivity;
import app.ui.PermissionFragment;
import app.draft.followup.send.FollowUpDialogRef;
import app.draft.followup.send.FollowUpStartCallback;
import app.draft.followup.send.SendFollowUpTask;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FollowUpDialog_ViewBinding implements Unbinder {
  public FollowUpDialog_ViewBinding(final FollowUpDialog target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.follow_up_icon, "field 'icon' and method 'cancel'");
    ImageView icon = Utils.castView(view, R.id.follow_up_icon, "field 'icon'", ImageView.class);
	// The icon and the cancel button run the same dismiss call, target.dismiss().
	view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_up_header, "field 'header'");
    target.header = Utils.castView(view, R.id.follow_up_header, "field 'header'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.follow_up_email, "field 'email'");
    target.email = Utils.castView(view, R.id.follow_up_email, "field 'email'", EditText.class);
    view = Utils.findRequiredView(source, R.id.follow_up_text, "field 'body'");
    target.body = Utils.castView(view, R.id.follow_up_text, "field 'body'", EditText.class);
    view = Utils.findRequiredView(source, R.id.follow_up_content_container, "field 'content'");
    ScrollView content = Utils.castView(view, R.id.follow_up_content_container, "field 'content'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.follow_up_footer_negative, "field 'cancel' and method 'cancel'");
    target.cancel = Utils.castView(view, R.id.follow_up_footer_negative, "field 'cancel'", Button.class);
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // does not dismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_up_footer_positive, "field 'send' and method 'send'");
    target.send = Utils.castView(view, R.id.follow_up_footer_positive, "field 'send'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The email and body text are read at click time, so the task gets what is typed then,
        // including a phone number a contact pick wrote into the email field; jsonPayload and
        // formVersionId come from the dialog's onCreate.
        new SendFollowUpTask(target.getContext(), target.email.getText().toString(), target.body.getText().toString(),
            target.jsonPayload, target.formVersionId, new FollowUpDialogRef(target)).execute();
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_up_footer, "field 'footer'");
    target.footer = Utils.castView(view, R.id.follow_up_footer, "field 'footer'", RelativeLayout.class);
    // The pick-contact view gets only a click listener, with no field on the dialog.
    view = Utils.findRequiredView(source, R.id.follow_up_pick_contact, "method 'pickContact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // READ_CONTACTS is requested before picking. target.getActivity() must be an NfcActivity, or the
        // cast throws ClassCastException.
        PermissionFragment.requestPermission((NfcActivity) target.getActivity(), "android.permission.READ_CONTACTS",
            new FollowUpStartCallback(target));
      }
    });
  }

  @Override
  public void unbind() {
  }
}
