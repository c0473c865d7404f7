/*
 * Swipe-to-refresh handler for the draft list that asks the sync framework for a sync when the
 * network allows it. It checks connectivity first, then the stored Wi-Fi-only preference. If
 * either check blocks the sync, it stops the spinner at once. When a sync is requested, this class
 * leaves the spinner running.
 */
package app.ui.draft.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.account.AccountHelper;
import app.ui.theme.ThemeManager;

import com.ixtadex.inspect4all.installed.main.fragment.draft.DraftFragment;

public final class DraftRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final DraftFragment fragment;

    public DraftRefreshListener(final DraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        final DraftFragment fragment = this.fragment;
        final Context context = fragment.getContext();

        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = manager.getActiveNetworkInfo();

        // A null active network counts as not connected, which also keeps the later type lookup
        // from being reached in that case.
        final boolean isConnected = info != null && info.isConnectedOrConnecting();

        // sync only when connected and, if restricted to Wi-Fi, only on Wi-Fi
        if (isConnected && (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_wifi_only", false)
                || manager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI)) {
            new AccountHelper(fragment.getContext(), null);
            // Extras sent with the request: a sync_type of 1 plus the force and expedited keys,
            // which the sync framework reads as manual and expedited flags.
            final Bundle bundle = new Bundle();
            bundle.putInt("sync_type", 1);
            bundle.putBoolean("force", true);
            bundle.putBoolean("expedited", true);
            // The account comes from ThemeManager.INSTANCE, not from the helper built just above.
            ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.inspect4all.prominus.provider", bundle);
        }
        else {
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
