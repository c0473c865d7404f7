/*
 * Dialog action for the user settings dialog. It calls o_2.logout with the fragment's context and
 * true, finishes the hosting activity if there is one, and finally dismisses the dialog.
 */
package app.ui.menu.callbacks;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import b.e.a.b.e.m.o_2;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.main.fragment.UserSettingsDialog;

public final class ExitDialogListener implements ThemedDialog.OnActionListener {
    public final UserSettingsDialog fragment;

    public ExitDialogListener(UserSettingsDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction(ThemedDialog dialog) {
        Fragment fragment = this.fragment;
        ThemedDialog dialog2 = dialog;
        o_2.logout(fragment.getContext(), true);
        Activity activity = fragment.getActivity();
        // getActivity returns null once the fragment is detached; in that case only the dismiss
        // still runs.
        if (activity != null) {
            activity.finish();
        }
        dialog2.dismiss();
    }
}
