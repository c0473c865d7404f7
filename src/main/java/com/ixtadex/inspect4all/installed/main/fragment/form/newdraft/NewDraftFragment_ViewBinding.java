/*
 * Fills NewDraftFragment's button and icon fields from its inflated view. The constructor requires
 * the divider, button and icon ids and casts each one, so a missing view or wrong type fails
 * inside onCreateView, before onViewCreated uses the fields.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.newdraft;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.prominus.R;

public class NewDraftFragment_ViewBinding implements Unbinder {

    public NewDraftFragment_ViewBinding(NewDraftFragment fragment, View view) {
        // The divider view must exist in the layout but is not kept by the fragment
        Utils.castView(Utils.findRequiredView(view, R.id.form_select_divider, "field 'divider'"), R.id.form_select_divider, "field 'divider'", TextView.class);
        fragment.button = Utils.castView(Utils.findRequiredView(view, R.id.form_select_container, "field 'button'"), R.id.form_select_container, "field 'button'", RelativeLayout.class);
        fragment.icon = Utils.castView(Utils.findRequiredView(view, R.id.form_select_icon, "field 'icon'"), R.id.form_select_icon, "field 'icon'", ImageView.class);
    }

    /**
     * Releases nothing; the fragment keeps both references.
     */
    @Override
    public void unbind() {
    }
}
