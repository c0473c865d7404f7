package app.ui.menu.callbacks;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.connection.o_2;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.main.fragment.UserSettingsDialog;

/**
 * Calls o_2.s with the fragment's M() first, then finishes the activity, then calls l1 on the
 * dialog.
 */
public final class ExitDialogListener implements ThemedDialog.OnActionListener {
    public final UserSettingsDialog fragment;

    public ExitDialogListener(UserSettingsDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction(ThemedDialog dialog) {
        Fragment fragment = this.fragment;
        ThemedDialog dialog2 = dialog;
        o_2.s(fragment.M(), true);
        Activity activity = fragment.G();
        // If G() returns no activity, only the finish is skipped; l1 still runs.
        if (activity != null) {
            activity.finish();
        }
        dialog2.dismiss();
    }
}
