/*
 * When ContentRedirectTask yields a redirect URL, this callback opens it through AppHelper.openUrl
 * with the settings dialog's context and parent fragment manager.
 */
package app.ui.menu.callbacks;

import androidx.fragment.app.Fragment;

import app.async.task.fetch.ContentRedirectTask;
import app.helpers.AppHelper;

import com.ixtadex.inspect4all.installed.main.fragment.UserSettingsDialog;

public final class UserSettingsCallback implements ContentRedirectTask.ContentRedirectCallback {
	public final UserSettingsDialog fragment;

	public UserSettingsCallback(UserSettingsDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRedirectUrl(String str) {
		String str2 = str;
		Fragment fragment = this.fragment;
		// getParentFragmentManager throws IllegalStateException if the fragment is no longer
		// associated with a fragment manager.
		AppHelper.openUrl(fragment.getContext(), str2, fragment.getParentFragmentManager());
	}
}
