package app.main.form;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.account.AccountHelper;
import app.ui.theme.ThemeManager;

import com.ixtadex.inspect4all.installed.main.fragment.form.FormFragment;

public final class FormRefreshListener implements SwipeRefreshLayout.h_2 {
    public final FormFragment fragment;

    public FormRefreshListener(FormFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Swipe-to-refresh handler. It requests a forced, expedited sync when the network allows, and
     * otherwise stops the spinner at once.
     */
    @Override
    public void a() {
        Context context = fragment.M();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Sync only when connected, and on Wi-Fi if the user asked for Wi-Fi only
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()
                && (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_wifi_only", false)
                || connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI)) {
            Context syncContext = fragment.M();
            // The ThemeManager instance is discarded, so only its constructor has any effect.
            new ThemeManager(syncContext, null);
            Bundle bundle = new Bundle();
            bundle.putInt("sync_type", 1);
            bundle.putBoolean("force", true);
            bundle.putBoolean("expedited", true);
            // The spinner is left running here, because a sync was requested.
            ContentResolver.requestSync(AccountHelper.account, "com.ixtadex.inspect4all.prominus.provider", bundle);
        } else {
            // No sync was requested, so without this the indicator would keep spinning.
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
