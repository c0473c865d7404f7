/*
 * Swipe-to-refresh handler for the document list. It requests a forced, expedited sync when the
 * device has a usable connection and the Wi-Fi-only preference allows it. Otherwise it stops the
 * refresh spinner at once. When a sync is requested, the spinner keeps running, so something
 * outside this listener has to stop it.
 */
package app.ui.document.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.theme.ThemeManager;
import app.account.AccountHelper;

import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentFragment;

public final class DocumentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	public final DocumentFragment fragment;

	public DocumentRefreshListener(DocumentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
		DocumentFragment fragment = this.fragment;
		Context context = fragment.getContext();
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null check comes
		// before isConnectedOrConnecting.
		boolean currentlyConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();
		// Example: if preference_wifi_only is true and the phone is on mobile data, the type is
		// not TYPE_WIFI, so the else branch stops the spinner. If the preference is false, or
		// unset and so false, any connection passes.
		if (currentlyConnected && (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_wifi_only", false) || connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI)) {
			Context context2 = fragment.getContext();
			AccountHelper accountHelper = new AccountHelper(context2, null);

			Bundle settingsBundle = new Bundle();
			// No sync_uuid is put, so unlike the clone request this sync names no single document.
			settingsBundle.putInt("sync_type", 1);
			settingsBundle.putBoolean("force", true);
			settingsBundle.putBoolean("expedited", true);
			ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.inspect4all.prominus.provider", settingsBundle);
		} else {
			fragment.swipeRefresh.setRefreshing(false);
		}

	}
}
