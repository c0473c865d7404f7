/*
 * Dialog for sending a follow-up. onCreate reads the JSON payload and the form version id from the
 * arguments, and onCreateView inflates the layout and binds the views through ButterKnife.
 * onViewCreated then makes the window transparent and tints the header, footer and buttons from
 * the theme palette. The send and pick-contact clicks are wired in FollowUpDialog_ViewBinding, and
 * a picked contact's phone number comes back through onActivityResult into the email field.
 */
package com.ixtadex.inspect4all.editor.draft.followup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.helpers.AppHelper;
import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

import androidx.fragment.app.DialogFragment;

public class FollowUpDialog extends DialogFragment {
	@BindView(R.id.follow_up_email) public EditText email;
	@BindView(R.id.follow_up_text) public EditText body;

	@BindView(R.id.follow_up_header) public RelativeLayout header;
	@BindView(R.id.follow_up_footer) public RelativeLayout footer;

    @BindView(R.id.follow_up_footer_negative) public Button cancel;
    @BindView(R.id.follow_up_footer_positive) public Button send;

    public String jsonPayload;
    public String formVersionId;

	/**
	 * The empty public constructor lets the fragment framework recreate the dialog; its data
	 * travels in the arguments bundle.
	 */
	public FollowUpDialog() {
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped, leaving the field as it was.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch(requestCode){
            /*
             * Handle contact picking.
             */

            case 11901:
                String phoneNumber = AppHelper.getContactPhone(getContext(), data);
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // The number replaces the email field's text, and the cursor goes after the
                    // last character.
                    email.setText(phoneNumber);
                    email.setSelection(phoneNumber.length());
                }
                break;
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.follow_up_dialog, container, false);
        ButterKnife.bind(this, view);

		return view;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set before the dialog is created; if they are missing,
        // getArguments returns null and this line throws.
        this.jsonPayload = getArguments().getString("json");
        this.formVersionId = getArguments().getString("form_version_id");
    }

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Window window = getDialog().getWindow();
        if (null != window) {
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
            // shows.
            window.setBackgroundDrawable(null);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        ColorPalette p = ThemeManager.INSTANCE.colors;
        AppHelper.tintBackground(header, p.accent);
        AppHelper.tintBackground(footer, p.borderLight);
        AppHelper.tintBackground(send, p.accent);
        AppHelper.tintBackground(cancel, p.border);
    }
}
