/*
 * Connects DraftRequestDialog's views and click handlers for Butter Knife. Each view is found by
 * id in the inflated layout and cast to its field type. The positive footer button calls open(),
 * and both the negative footer button and the close view dismiss the dialog.
 */
package com.ixtadex.inspect4all.installed.main.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.prominus.R;

public class DraftRequestDialog_ViewBinding implements Unbinder {
    public DraftRequestDialog_ViewBinding(DraftRequestDialog fragment, View view) {
        // findRequiredView throws an exception naming the field when the id is missing from the
        // layout, so the layout must contain every bound id.
        fragment.loader = Utils.castView(Utils.findRequiredView(view, R.id.draftrequest_draft_loading, "field 'loader'"), R.id.draftrequest_draft_loading, "field 'loader'", ProgressBar.class);
        fragment.message = Utils.castView(Utils.findRequiredView(view, R.id.draftrequest_dialog_message, "field 'message'"), R.id.draftrequest_dialog_message, "field 'message'", TextView.class);
        View view2 = Utils.findRequiredView(view, R.id.draftrequest_dialog_footer_positive, "field 'open' and method 'open'");
        fragment.open = Utils.castView(view2, R.id.draftrequest_dialog_footer_positive, "field 'open'", Button.class);
        // Debounced listeners merge rapid repeated taps into one, so a double tap does not start
        // open() twice.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.open();
            }
        });
        view2 = Utils.findRequiredView(view, R.id.draftrequest_dialog_footer_negative, "field 'cancel' and method 'cancel'");
        fragment.cancel = Utils.castView(view2, R.id.draftrequest_dialog_footer_negative, "field 'cancel'", Button.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.dismiss();
            }
        });
        fragment.header = Utils.castView(Utils.findRequiredView(view, R.id.draftrequest_dialog_header, "field 'header'"), R.id.draftrequest_dialog_header, "field 'header'", RelativeLayout.class);
        fragment.footer = Utils.castView(Utils.findRequiredView(view, R.id.draftrequest_dialog_footer, "field 'footer'"), R.id.draftrequest_dialog_footer, "field 'footer'", RelativeLayout.class);
        fragment.manualInput = Utils.castView(Utils.findRequiredView(view, R.id.draftrequest_manual_input, "field 'manualInput'"), R.id.draftrequest_manual_input, "field 'manualInput'", EditText.class);

        // The close view has no field and is bound only for its dismiss click.
        view2 = Utils.findRequiredView(view, R.id.draftrequest_dialog_close, "method 'cancel'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.dismiss();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
