/*
 * Binds the share dialog's views to its fields and wires their clicks: the icon and cancel dismiss
 * the dialog, send checks the address and saves the draft, and the contact button asks for the
 * contacts permission. Each lookup throws if the layout lacks the id, and the quoted text names
 * the field or method in that error. The constructor must run after the layout is inflated, and
 * the send handler relies on the dialog's listener already being set.
 */
package com.ixtadex.inspect4all.editor.draft.share;

import android.Manifest;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.cache.entity.DraftEntity;
import app.ui.PermissionFragment;
import app.nfc2.NfcActivity;
import app.draft.DraftEditorFragment;
import app.draft.ShareDialogCallback;
import app.draft.ShareDraftCallback;
import app.draft.share.DraftShareAction;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.prominus.R;

public class DraftShareDialog_ViewBinding implements Unbinder
{
    public DraftShareDialog_ViewBinding(final DraftShareDialog target, View source)
    {

        // The icon and the cancel button run the same dismiss() call.
        View view = Utils.findRequiredView(source, R.id.draft_share_icon, "field 'icon' and method 'cancel'");
        target.icon = Utils.castView(view, R.id.draft_share_icon, "field 'icon'", ImageView.class);
        // The listener is debounced, so a rapid double tap runs the action once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.dismiss();
            }
        });

        target.header = Utils.castView(Utils.findRequiredView(source, R.id.draft_share_header, "field 'header'"), R.id.draft_share_header, "field 'header'", RelativeLayout.class);
        target.email = Utils.castView(Utils.findRequiredView(source, R.id.draft_share_email, "field 'email'"), R.id.draft_share_email, "field 'email'", EditText.class);
        target.body = Utils.castView(Utils.findRequiredView(source, R.id.draft_share_text, "field 'body'"), R.id.draft_share_text, "field 'body'", EditText.class);
        ScrollView content = Utils.castView(Utils.findRequiredView(source, R.id.draft_share_content_container, "field 'content'"), R.id.draft_share_content_container, "field 'content'", ScrollView.class);

        view = Utils.findRequiredView(source, R.id.draft_share_footer_negative, "field 'cancel' and method 'cancel'");
        target.cancel = Utils.castView(view, R.id.draft_share_footer_negative, "field 'cancel'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.dismiss();
            }
        });

        view = Utils.findRequiredView(source, R.id.draft_share_footer_positive, "field 'send' and method 'share'");
        target.send = Utils.castView(view, R.id.draft_share_footer_positive, "field 'send'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                // Both values are read when the button is clicked. Nothing is checked while the
                // user types.
                String emailString = target.email.getText().toString();
                String textString = target.body.getText().toString();

                if (android.util.Patterns.EMAIL_ADDRESS.matcher(emailString).matches()) {
                    // The listener is cast to ShareDialogCallback to reach the editor fragment.
                    // That fragment's active draft gets the address and message before it is
                    // saved.
                    DraftEditorFragment owner = ((ShareDialogCallback) target.listener).owner;
                    DraftEntity draft = owner.activeDraft;
                    draft.share = emailString;
                    draft.shareMessage = textString;
                    // Saving starts with a ShareDraftCallback for the owner. This handler does not
                    // dismiss the dialog.
                    owner.saveDraft(new ShareDraftCallback(owner));

                    // The dialog switches to a waiting state: the send label changes, and cancel
                    // and icon are hidden, so neither dismiss button can be tapped while the save
                    // runs.
                    target.send.setText(R.string.generic_message_please_wait);
                    target.cancel.setVisibility(View.GONE);
                    target.icon.setVisibility(View.GONE);
                } else {
                    target.email.setError(target.getString(R.string.view_draft_share_dialog_email_error));
                }
            }
        });

        target.footer = Utils.castView(Utils.findRequiredView(source, R.id.draft_share_footer, "field 'footer'"), R.id.draft_share_footer, "field 'footer'", RelativeLayout.class);
        Utils.findRequiredView(source, R.id.draft_share_pick_contact, "method 'pickContact'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                // The host activity must be an NfcActivity. The permission request goes through
                // PermissionFragment with a DraftShareAction built on this dialog.
                PermissionFragment.requestPermission(((NfcActivity) target.getActivity()), Manifest.permission.READ_CONTACTS, new DraftShareAction(target));
            }
        });

    }

    @Override
    public void unbind()
    {

    }
}
