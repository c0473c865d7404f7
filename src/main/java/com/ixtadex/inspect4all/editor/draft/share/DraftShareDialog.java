/*
 * Dialog where the user enters an email address and a message to share the active draft.
 * onCreateView binds its views from the layout, onViewCreated tints them with the current theme
 * colors, and onActivityResult fills the address field from a contact pick.
 * DraftShareDialog_ViewBinding wires the icon, button and contact-picker clicks, and it reads the
 * listener field to reach the editor fragment that owns the draft.
 */
package com.ixtadex.inspect4all.editor.draft.share;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.helpers.AppHelper;
import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

import androidx.fragment.app.DialogFragment;

public class DraftShareDialog extends DialogFragment
{
    @BindView(R.id.draft_share_icon) public ImageView icon;
    @BindView(R.id.draft_share_header) public RelativeLayout header;
    @BindView(R.id.draft_share_email) public EditText email;
    @BindView(R.id.draft_share_text) public EditText body;
    @BindView(R.id.draft_share_footer_negative) public Button cancel;
    @BindView(R.id.draft_share_footer_positive) public Button send;
    @BindView(R.id.draft_share_footer) public RelativeLayout footer;

    /**
     * The caller must set this before the send button is used, and it must be a
     * ShareDialogCallback, because the send handler casts it to reach the editor fragment.
     */
    public ShareListener listener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // The dialog window gets a transparent background so only the layout's own shapes show.
        // getWindow can return null, so it is checked first.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(null);
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        // The colors come from the shared ThemeManager instance, so the dialog follows whichever
        // palette is current when the view is created.
        ColorPalette colors = ThemeManager.instance.colors;
        AppHelper.tintBackground(header, colors.accent);
        AppHelper.tintBackground(footer, colors.borderLight);
        AppHelper.tintBackground(send, colors.accent);
        AppHelper.tintBackground(cancel, colors.border);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 11901: result of the contact picker
        if (resultCode == Activity.RESULT_OK && requestCode == 11901) {
            String phone = AppHelper.getContactPhone(getContext(), data);
            if (!TextUtils.isEmpty(phone)) {
                email.setText(phone);
                // The cursor goes after the inserted text. An empty or null result leaves the
                // field unchanged.
                email.setSelection(phone.length());
            }
        }
    }

    public interface ShareListener
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is not attached here because the caller attaches it; binding fills the fields
        // that onViewCreated tints, which stay null until then.
        View view = inflater.inflate(R.layout.draft_share_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
