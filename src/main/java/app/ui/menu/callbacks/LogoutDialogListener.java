package app.ui.menu.callbacks;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.connection.o_2;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.main.fragment.UserSettingsDialog;

/**
 * Calls o_2.s with the fragment's M() before finishing the activity; the dialog's l1 runs last.
 */
public final class LogoutDialogListener implements ThemedDialog.OnActionListener {
	public final UserSettingsDialog fragment;

	public LogoutDialogListener(UserSettingsDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAction(ThemedDialog dialog) {
		Fragment fragment = this.fragment;
		ThemedDialog dialog2 = dialog;
		o_2.s(fragment.M(), true);
		Activity activity = fragment.G();
		// With no activity from G(), finishing is skipped but l1 still runs.
		if (activity != null) {
			activity.finish();
		}
		dialog2.dismiss();
	}
}
