/*
 * Binds ThemedDialog to its inflated layout. Each required view is found by id in the source view,
 * cast to its widget type and stored on the target's public fields. The close icon and both footer
 * buttons get click handlers that read the target's listener fields at click time, so listeners
 * set after binding still apply. A layout that lacks any of these ids makes binding fail instead
 * of leaving a field null.
 */
package com.ixtadex.inspect4all.common.ui.fragment.themed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ThemedDialog_ViewBinding implements Unbinder {
  public ThemedDialog_ViewBinding(final ThemedDialog target, View source) {
    View view;
    // The icon is only type-checked and given a handler; no field on the target keeps it.
    view = Utils.findRequiredView(source, R.id.themed_dialog_icon, "field 'icon' and method 'onCloseClick'");
    Utils.castView(view, R.id.themed_dialog_icon, "field 'icon'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Closing notifies the negative listener, then dismisses the dialog
        ThemedDialog.OnActionListener listener = target.negativeListener;
        // A null negative listener is skipped, but the dialog is still dismissed afterwards.
        if (listener != null) {
          listener.onAction(target);
        }
        target.dismiss();
      }
    });
    target.header = Utils.castView(Utils.findRequiredView(source, R.id.themed_dialog_header, "field 'header'"), R.id.themed_dialog_header, "field 'header'", RelativeLayout.class);
    target.title = Utils.castView(Utils.findRequiredView(source, R.id.themed_dialog_title, "field 'title'"), R.id.themed_dialog_title, "field 'title'", TextView.class);
    target.scrollContent = Utils.castView(Utils.findRequiredView(source, R.id.themed_dialog_content_container, "field 'scrollContent'"), R.id.themed_dialog_content_container, "field 'scrollContent'", ScrollView.class);
    target.text = Utils.castView(Utils.findRequiredView(source, R.id.themed_dialog_text, "field 'text'"), R.id.themed_dialog_text, "field 'text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.themed_dialog_footer_negative, "field 'negative' and method 'onNegativeClick'");
    target.negative = Utils.castView(view, R.id.themed_dialog_footer_negative, "field 'negative'", Button.class);
    // Unlike the close icon, the footer buttons never dismiss the dialog themselves; a listener
    // that wants to close it must call dismissDialog or dismiss.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        ThemedDialog.OnActionListener listener = target.negativeListener;
        if (listener != null) {
          listener.onAction(target);
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.themed_dialog_footer_positive, "field 'positive' and method 'onPositiveClick'");
    target.positive = Utils.castView(view, R.id.themed_dialog_footer_positive, "field 'positive'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener is read on each click, so one set with setPositiveListener after
        // onCreateView is still used.
        ThemedDialog.OnActionListener listener = target.positiveListener;
        if (listener != null) {
          listener.onAction(target);
        }
      }
    });
    target.footer = Utils.castView(Utils.findRequiredView(source, R.id.themed_dialog_footer, "field 'footer'"), R.id.themed_dialog_footer, "field 'footer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
  }
}
