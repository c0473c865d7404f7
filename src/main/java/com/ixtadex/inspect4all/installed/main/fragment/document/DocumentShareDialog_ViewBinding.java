/*
 * Binds the share dialog's layout views into the dialog's fields and wires its click handlers.
 * Confirm checks the receiver text first: it must be non-empty and contain "@". If it passes,
 * confirm shows the loading state and starts a ShareDocumentTask with the document's unique id,
 * the receiver, the message and both format checkbox states. The task reports back through
 * DocumentShareDialogListener. Cancel and the header icon both dismiss the dialog, and the contact
 * button asks for contacts permission first.
 */
package com.ixtadex.inspect4all.installed.main.fragment.document;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.ui.PermissionFragment;
import app.nfc2.NfcActivity;
import app.ui.document.adapter.DocumentShareListener;
import app.ui.document.adapter.DocumentShareDialogListener;
import app.async.task.fetch.ShareDocumentTask;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DocumentShareDialog_ViewBinding implements Unbinder {
  public DocumentShareDialog_ViewBinding(final DocumentShareDialog target, View source) {
    target.header = Utils.castView(
            Utils.findRequiredView(source, R.id.document_share_dialog_header, "field 'header'"), R.id.document_share_dialog_header, "field 'header'", RelativeLayout.class);
    target.footer = Utils.castView(
            Utils.findRequiredView(source, R.id.document_share_dialog_footer, "field 'footer'"), R.id.document_share_dialog_footer, "field 'footer'", RelativeLayout.class);
    target.receiver = Utils.castView(
            Utils.findRequiredView(source, R.id.document_share_dialog_receiver, "field 'receiver'"), R.id.document_share_dialog_receiver, "field 'receiver'", EditText.class);
    target.message = Utils.castView(
            Utils.findRequiredView(source, R.id.document_share_dialog_message, "field 'message'"), R.id.document_share_dialog_message, "field 'message'", EditText.class);
    // Utils.findRequiredView throws an IllegalStateException that names the field when the id is
    // missing from the layout, so every view bound here is mandatory.
    View view = Utils.findRequiredView(source, R.id.document_share_dialog_confirm, "field 'confirm' and method 'send'");
    target.confirm = Utils.castView(view, R.id.document_share_dialog_confirm, "field 'confirm'",
        Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        DocumentShareDialog dialog = target;
        // With no listener set, a tap does nothing: no validation runs and no task starts.
        if (dialog.listener != null) {
          String receiver = dialog.receiver.getText().toString();
          String message = dialog.message.getText().toString();
          // Both checks show the same error and move focus back to the field. Only the presence of
          // "@" is tested, so "bob" fails but "a@" passes.
          if (receiver.isEmpty()) {
            dialog.receiver.setError(dialog.getString(R.string.error_email_invalid));
            dialog.receiver.requestFocus();
          } else if (!receiver.contains("@")) {
            dialog.receiver.setError(dialog.getString(R.string.error_email_invalid));
            dialog.receiver.requestFocus();
          } else {
            // Loading is switched on before the task starts, so the dialog is already busy while
            // the request runs.
            dialog.showLoading(true);
            // The checkboxes are read at tap time. They are assigned further down this
            // constructor, but a tap can only arrive after the constructor has finished.
            boolean pdf = dialog.pdf.isChecked();
            boolean docx = dialog.docx.isChecked();
            // Only the document's unique id is sent, not its content. The listener is given the
            // dialog so the result can be shown on it.
            new ShareDocumentTask(dialog.getContext(), dialog.document.uniqueId, receiver, message, pdf, docx,
                new DocumentShareDialogListener(dialog)).execute(new Void[0]);
          }
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.document_share_dialog_cancel, "field 'cancel' and method 'close'");
    target.cancel = Utils.castView(view, R.id.document_share_dialog_cancel, "field 'cancel'",
        Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Cancel only dismisses the dialog; nothing typed is kept.
        target.dismiss();
      }
    });
    target.container = Utils.castView(Utils.findRequiredView(
            source, R.id.document_share_dialog_content_container, "field 'container'"), R.id.document_share_dialog_content_container,
        "field 'container'", ScrollView.class);
    target.loadingIndicator = Utils.castView(Utils.findRequiredView(
            source, R.id.document_share_dialog_loading, "field 'loadingIndicator'"), R.id.document_share_dialog_loading, "field 'loadingIndicator'",
        ProgressBar.class);
    target.pdf = Utils.castView(
            Utils.findRequiredView(source, R.id.document_share_dialog_pdf, "field 'pdf'"), R.id.document_share_dialog_pdf, "field 'pdf'",
        CheckBox.class);
    target.docx = Utils.castView(
            Utils.findRequiredView(source, R.id.document_share_dialog_docx, "field 'docx'"), R.id.document_share_dialog_docx, "field 'docx'",
        CheckBox.class);
    // The header icon has no field of its own; it is bound only for the same close action as
    // cancel.
    view = Utils.findRequiredView(source, R.id.document_share_dialog_icon, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.document_share_dialog_contact, "method 'openContacts'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        DocumentShareDialog dialog = target;
        // The hosting activity must be an NfcActivity, or the cast fails. What happens once the
        // permission is granted is up to DocumentShareDialogListener, which holds the dialog.
        PermissionFragment.requestPermission((NfcActivity) dialog.getActivity(), "android.permission.READ_CONTACTS",
            new DocumentShareListener(dialog));
      }
    });
  }

  /**
   * Nothing is released here, so the listeners and field references stay in place after unbinding.
   */
  @Override
  public void unbind() {
  }
}
