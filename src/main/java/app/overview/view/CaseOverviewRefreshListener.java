/*
 * Handles the swipe-to-refresh gesture on the case overview. A case sync is requested only when a
 * network is up and, if the "preference_wifi_only" setting is on, that network is Wi-Fi. Otherwise
 * it shows a no-connection toast and stops the spinner itself. After a successful request the
 * spinner keeps running; CaseOverviewObserver stops it once a non-null list arrives.
 */
package app.overview.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.sync.SyncType;

import com.ixtadex.inspect4all.installed.feature.caze.view.CaseOverviewFragment;
import com.ixtadex.inspect4all.prominus.R;

public final class CaseOverviewRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

  public final CaseOverviewFragment view;

  @Override
  public final void onRefresh() {
    Context context = view.getContext();
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Null when no network is active, which counts as not connected.
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    // True when connected but not allowed: with Wi-Fi-only on and mobile data active, isConnected
    // is true and showError is true, so the toast path is taken. With the setting off, showError
    // is always false.
    boolean showError = (isConnected
                   && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("preference_wifi_only", false)
                   && connectivityManager.getActiveNetworkInfo().getType() != ConnectivityManager.TYPE_WIFI);
    if (isConnected && !showError) {
      view.viewModel.syncRepository.requestSync(SyncType.SYNC_CASES);
    } else {
      Toast.makeText(view.getContext(), R.string.error_no_connection, Toast.LENGTH_SHORT).show();
      // No sync was started, so nothing else would stop the spinner.
      view.swipeRefresh.setRefreshing(false);
    }
  }

  public CaseOverviewRefreshListener(CaseOverviewFragment view) {
    this.view = view;
  }
}
