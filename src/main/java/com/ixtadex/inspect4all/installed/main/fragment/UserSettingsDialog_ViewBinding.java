/*
 * Binds UserSettingsDialog's views and click actions: it assigns the image, name, header, email,
 * help and logout fields, type-checks the support and content views, and attaches debounced
 * listeners. Help opens the organisation's manual as a PDF, support starts a redirect task for the
 * support alias, licences opens LicensesActivity, and logout chooses a confirmation or warning
 * dialog from the draft count. Each handler reads the dialog's fields at click time, so it acts on
 * whatever the loaders have delivered so far.
 */
package com.ixtadex.inspect4all.installed.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.helpers.AppHelper;
import app.async.task.fetch.ContentRedirectTask;
import app.ui.menu.callbacks.DismissDialogListener2;
import app.ui.menu.callbacks.ExitDialogListener;
import app.ui.menu.callbacks.LogoutDialogListener;
import app.ui.menu.callbacks.UserSettingsCallback;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.main.activity.LicensesActivity;
import com.ixtadex.inspect4all.prominus.R;

import androidx.fragment.app.FragmentManager;

public class UserSettingsDialog_ViewBinding implements Unbinder {
  public UserSettingsDialog_ViewBinding(final UserSettingsDialog target, View source) {
    target.image = Utils.castView(Utils.findRequiredView(source, R.id.user_settings_dialog_image, "field 'image'"), R.id.user_settings_dialog_image, "field 'image'", ImageView.class);
    target.name = Utils.castView(Utils.findRequiredView(source, R.id.user_settings_dialog_title, "field 'name'"), R.id.user_settings_dialog_title, "field 'name'", TextView.class);
    target.header = Utils.castView(Utils.findRequiredView(source, R.id.user_settings_dialog_header, "field 'header'"), R.id.user_settings_dialog_header, "field 'header'", RelativeLayout.class);
    target.email = Utils.castView(Utils.findRequiredView(source, R.id.user_settings_dialog_email, "field 'email'"), R.id.user_settings_dialog_email, "field 'email'", TextView.class);
    View view1 = Utils.findRequiredView(source, R.id.user_settings_dialog_help, "field 'help' and method 'showHelp'");
    target.help = Utils.castView(view1, R.id.user_settings_dialog_help, "field 'help'", LinearLayout.class);
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both checks matter: settings is null until loader 1 delivers a usable row, and
        // appManualUuid is null when no manual is attached.
        if (target.settings != null && target.settings.appManualUuid != null)
          AppHelper.openPdf(target.getContext(), target.settings.appManualUuid);
      }
    });
    View view2 = Utils.findRequiredView(source, R.id.user_settings_dialog_support, "field 'support' and method 'showSupport'");
    // The support row is only type-checked; no field receives it, and the listener below goes on
    // the view found above.
    Utils.castView(view2, R.id.user_settings_dialog_support, "field 'support'", LinearLayout.class);
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Nothing starts while settings is null; otherwise the task runs with a
        // UserSettingsCallback wrapping the dialog.
        if (target.settings != null)
          (new ContentRedirectTask(target.getContext(), ContentRedirectRequest.ContentRedirectAlias.Support, new UserSettingsCallback(target))).execute(new Void[0]);
      }
    });
    View view = Utils.findRequiredView(source, R.id.user_settings_dialog_logout, "field 'logout' and method 'attemptLogout'");
    target.logout = Utils.castView(view, R.id.user_settings_dialog_logout, "field 'logout'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Clicks before the draft loader has reported are ignored, since MIN_VALUE means no count
        // yet.
        if (target.draftCount != Integer.MIN_VALUE) {
          String str;
          // With no pending drafts, a plain yes/no confirmation is shown and its positive button
          // goes to LogoutDialogListener.
          if (target.draftCount == 0) {
            ThemedDialog confirmDialog = new ThemedDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("title", R.string.generic_action_log_out);
            bundle.putInt("message", R.string.generic_confirm_sure);
            bundle.putInt("negative", R.string.generic_response_no);
            confirmDialog.negativeListener = DismissDialogListener2.INSTANCE;
            bundle.putInt("positive", R.string.generic_response_yes);
            confirmDialog.positiveListener = new LogoutDialogListener(target);
            FragmentManager fragmentManager = target.getParentFragmentManager();
            confirmDialog.setArguments(bundle);
            confirmDialog.show(fragmentManager, "ThemedDialog");
            return;
          } 
          // With drafts pending a warning is shown instead: the singular text for 1, otherwise the
          // plural text with "@x" replaced by the count, so 3 drafts turn "@x" into "3".
          if (target.draftCount == 1) {
            str = target.getContext().getString(R.string.warning_draft_sync_single);
          } else {
            String string = target.getContext().getString(R.string.warning_draft_sync_multiple);
            // The StringBuilder only turns the count into text.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(target.draftCount);
            stringBuilder.append("");
            str = string.replace("@x", stringBuilder.toString());
          } 
          ThemedDialog warningDialog = new ThemedDialog();
          Bundle bundle = new Bundle();
          bundle.putInt("title", R.string.generic_action_log_out);
          // The warning passes ready text under "message_text", while the no-draft dialog passes a
          // resource id under "message".
          bundle.putString("message_text", str);
          warningDialog.negativeListener = DismissDialogListener2.INSTANCE;
          bundle.putInt("negative", R.string.generic_response_cancel);
          // Confirming the warning goes to ExitDialogListener rather than LogoutDialogListener;
          // cancel just dismisses.
          warningDialog.positiveListener = new ExitDialogListener(target);
          bundle.putInt("positive", R.string.generic_action_log_out);
          // Shown through the parent fragment manager under the same "ThemedDialog" tag as the
          // confirmation dialog.
          FragmentManager fragmentManager = target.getParentFragmentManager();
          warningDialog.setArguments(bundle);
          warningDialog.show(fragmentManager, "ThemedDialog");
        } 
      }
    });
    // The content scroll view is only checked to exist with the right type; no field receives it.
    Utils.castView(Utils.findRequiredView(source, R.id.user_settings_dialog_content_container, "field 'content'"), R.id.user_settings_dialog_content_container, "field 'content'", ScrollView.class);
    Utils.findRequiredView(source, R.id.user_settings_dialog_licences, "method 'showLicences'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Starts LicensesActivity from the dialog fragment with no options bundle.
        target.startActivity(new Intent(target.getContext(), LicensesActivity.class), null);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
