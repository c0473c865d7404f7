/*
 * Shows a themed list dialog whose entries come from a string-array resource id passed in the
 * arguments under "item_array_res". onCreateView inflates the layout and binds the header, footer,
 * cancel button and list through ButterKnife, so those fields are set before onViewCreated runs.
 * onViewCreated then clears the window background, tints the bound views from the current theme
 * palette and fills the list, handing item clicks to an OptionsItemClickListener built on this
 * dialog. Missing arguments, a missing context, no resource id or an empty array dismiss the
 * dialog instead of showing an empty list.
 */
package com.ixtadex.inspect4all.installed.main.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.helpers.AppHelper;
import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;
import app.ui.menu.callbacks.OptionsItemClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

import androidx.fragment.app.DialogFragment;

public class OptionsDialog extends DialogFragment {
    @BindView(R.id.options_dialog_footer_negative)
    public Button cancel;
    @BindView(R.id.options_dialog_footer)
    public RelativeLayout footer;
    @BindView(R.id.options_dialog_header)
    public RelativeLayout header;
    @BindView(R.id.options_dialog_menu)
    public ListView listView;
    public OptionsCallback listener;

    public interface OptionsCallback {
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Window window = this.getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(null);
            // A ColorDrawable of colour 0 is fully transparent, so the default dialog frame
            // disappears and only the layout's own shapes show.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        ColorPalette colorPalette = ThemeManager.INSTANCE.colors;
        AppHelper.tintBackground(this.header, colorPalette.accent);
        AppHelper.tintBackground(this.footer, colorPalette.borderLight);
        AppHelper.tintBackground(this.cancel, colorPalette.border);
        Bundle bundle2 = this.getArguments();
        if (bundle2 == null || getContext() == null) {
            dismiss();
            return;
        }
        // -1 is the fallback when the key is absent, so a caller that stores no array id gets -1
        // here and the dialog closes.
        int i = bundle2.getInt("item_array_res", -1);
        if (i == -1) {
            dismiss();
            return;
        }
        String[] stringArray = getResources().getStringArray(i);
        if (stringArray.length == 0) {
            dismiss();
            return;
        }
        this.listView.setAdapter(new ArrayAdapter(getContext(), R.layout.options_dialog_item, R.id.options_dialog_option_name, stringArray));
        this.listView.setOnItemClickListener(new OptionsItemClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.options_dialog, viewGroup, false);
        ButterKnife.bind(this, inflate);
        return inflate;
    }
}
