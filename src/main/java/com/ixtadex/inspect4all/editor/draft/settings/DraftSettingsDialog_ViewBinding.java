/*
 * Wires DraftSettingsDialog's views to its fields and click handlers. Each view is looked up, then
 * cast to its field's type. Upgrade hands off to the owning DraftEditorFragment's change
 * confirmation, restore puts the form's cover back, and change asks for camera permission before a
 * new cover can be taken. unbind does nothing, so the fields keep their views after the dialog
 * closes.
 */
package com.ixtadex.inspect4all.editor.draft.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.ui.PermissionFragment;
import app.storage.ImageStorage;
import app.nfc2.NfcActivity;
import app.draft.ChangedConfirmCallback;
import app.draft.DraftEditorFragment;
import app.draft.DraftSettingsCallback;
import app.draft.settings.DraftSettingsAction;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.prominus.R;

/**
 * Binds the dialog's views. The icon and accept both run the same dismiss() call.
 */
public class DraftSettingsDialog_ViewBinding implements Unbinder
{
    public DraftSettingsDialog_ViewBinding(final DraftSettingsDialog target, View view)
    {
        View headerView;
        // findRequiredView throws when the id is absent from the inflated layout, naming the field
        // and method in its message.
        headerView = Utils.findRequiredView(view, R.id.draft_settings_dialog_header, "field 'headerContainer'");
        target.headerContainer = Utils.castView(headerView, R.id.draft_settings_dialog_header, "field 'headerContainer'", RelativeLayout.class);
        View upgradeContainerView;
        upgradeContainerView = Utils.findRequiredView(view, R.id.draft_settings_dialog_upgrade_container, "field 'upgradeContainer'");
        target.upgradeContainer = Utils.castView(upgradeContainerView, R.id.draft_settings_dialog_upgrade_container, "field 'upgradeContainer'", LinearLayout.class);
        View coverContainerView;
        coverContainerView = Utils.findRequiredView(view, R.id.draft_settings_dialog_cover_container, "field 'coverContainer'");
        target.coverContainer = Utils.castView(coverContainerView, R.id.draft_settings_dialog_cover_container, "field 'coverContainer'", LinearLayout.class);
        View footerView;
        footerView = Utils.findRequiredView(view, R.id.draft_settings_dialog_footer, "field 'footerContainer'");
        target.footerContainer = Utils.castView(footerView, R.id.draft_settings_dialog_footer, "field 'footerContainer'", RelativeLayout.class);
        View iconView;
        iconView = Utils.findRequiredView(view, R.id.draft_settings_dialog_icon, "field 'icon' and method 'closeDialog'");
        ImageView icon = Utils.castView(iconView, R.id.draft_settings_dialog_icon, "field 'icon'", ImageView.class);
        iconView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                // Dismissing leaves the draft as it is, so any cover change already made stays on
                // it.
                target.dismiss();
            }
        });
        View titleView;
        titleView = Utils.findRequiredView(view, R.id.draft_settings_dialog_title, "field 'title'");
        target.title = Utils.castView(titleView, R.id.draft_settings_dialog_title, "field 'title'", TextView.class);
        View upgradeLabelView;
        upgradeLabelView = Utils.findRequiredView(view, R.id.draft_settings_dialog_upgrade_label, "field 'upgradeLabel'");
        target.upgradeLabel = Utils.castView(upgradeLabelView, R.id.draft_settings_dialog_upgrade_label, "field 'upgradeLabel'", TextView.class);
        View upgradeView;
        upgradeView = Utils.findRequiredView(view, R.id.draft_settings_dialog_upgrade, "field 'upgrade' and method 'upgrade'");
        target.upgrade = Utils.castView(upgradeView, R.id.draft_settings_dialog_upgrade, "field 'upgrade'", Button.class);
        upgradeView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                DraftSettingsDialog dialog = target;
                DraftSettingsDialog.UpgradeListener listener = dialog.upgradeListener;
                // Without an upgrade listener the click does nothing and the dialog stays open.
                if (listener != null)
                {
                    // The listener must be a DraftSettingsCallback; its owner is the editor
                    // fragment that runs the confirmation.
                    DraftEditorFragment editorFragment = ((DraftSettingsCallback) listener).owner;
                    AnalyticsTracker tracker = DraftEditorFragment.LOG;
                    // dismiss is called right after requestChangeConfirmation returns.
                    editorFragment.requestChangeConfirmation(new ChangedConfirmCallback(editorFragment));
                    dialog.dismiss();
                }
            }
        });
        View restoreView;
        restoreView = Utils.findRequiredView(view, R.id.draft_settings_dialog_cover_restore, "field 'restore' and method 'restoreCover'");
        target.restore = Utils.castView(restoreView, R.id.draft_settings_dialog_cover_restore, "field 'restore'", Button.class);
        // updateCover disables this button while the draft already shows the form's cover, and a
        // disabled view gets no clicks, so this runs only when the two differ.
        restoreView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                DraftSettingsDialog dialog = target;
                // Delete a custom cover before falling back to the form's cover
                if (dialog.draft.customCover)
                {
                    new ImageStorage(dialog.getContext()).deleteByName(dialog.draft.outputPictureUuid);
                    dialog.draft.customCover = false;
                }
                // Assigns the form's picture id to the draft and loads it, so updateCover then
                // disables restore. Example: with custom cover B and form cover A, B's file is
                // deleted, the draft points to A and restore greys out.
                dialog.loadCover(dialog.draft.outputPictureUuid = dialog.form.outputPictureId);
            }
        });
        View changeView;
        changeView = Utils.findRequiredView(view, R.id.draft_settings_dialog_cover_change, "field 'change' and method 'changeCover'");
        target.change = Utils.castView(changeView, R.id.draft_settings_dialog_cover_change, "field 'change'", Button.class);
        changeView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                DraftSettingsDialog dialog = target;
                // The hosting activity must be an NfcActivity, or the cast throws
                // ClassCastException; the CAMERA permission request carries a DraftSettingsAction
                // built around this dialog.
                PermissionFragment.requestPermission((NfcActivity) dialog.getActivity(), "android.permission.CAMERA", new DraftSettingsAction(dialog));
            }
        });
        View coverView;
        coverView = Utils.findRequiredView(view, R.id.draft_settings_dialog_cover, "field 'cover'");
        target.cover = Utils.castView(coverView, R.id.draft_settings_dialog_cover, "field 'cover'", ImageView.class);
        View acceptView;
        acceptView = Utils.findRequiredView(view, R.id.draft_settings_dialog_accept, "field 'accept' and method 'closeDialog'");
        target.accept = Utils.castView(acceptView, R.id.draft_settings_dialog_accept, "field 'accept'", Button.class);
        acceptView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.dismiss();
            }
        });
    }

    @Override
    public void unbind()
    {
    }
}
