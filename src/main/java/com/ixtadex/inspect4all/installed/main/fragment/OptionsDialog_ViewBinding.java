/*
 * Wires OptionsDialog's layout to its fields: it looks up and type-checks the cancel button,
 * header, footer and list, and attaches debounced click listeners so that both the footer cancel
 * button and a separate close view dismiss the dialog.
 */
package com.ixtadex.inspect4all.installed.main.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.prominus.R;

public class OptionsDialog_ViewBinding implements Unbinder {
  public OptionsDialog_ViewBinding(final OptionsDialog target, View source) {
    View view;
    target.cancel = Utils.castView(view = Utils.findRequiredView(source, R.id.options_dialog_footer_negative, "field 'cancel' and method 'cancel'"), R.id.options_dialog_footer_negative, "field 'cancel'", Button.class);
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a quick double tap calls dismiss only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss();
      }
    });
    target.header = Utils.castView(Utils.findRequiredView(source, R.id.options_dialog_header, "field 'header'"), R.id.options_dialog_header, "field 'header'", RelativeLayout.class);
    target.footer = Utils.castView(Utils.findRequiredView(source, R.id.options_dialog_footer, "field 'footer'"), R.id.options_dialog_footer, "field 'footer'", RelativeLayout.class);
    target.listView = Utils.castView(Utils.findRequiredView(source, R.id.options_dialog_menu, "field 'listView'"), R.id.options_dialog_menu, "field 'listView'", ListView.class);
    // The close view gets no field; it is looked up only to attach the same dismiss behaviour as
    // the cancel button.
    Utils.findRequiredView(source, R.id.options_dialog_close, "method 'cancel'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
