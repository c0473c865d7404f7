/*
 * Answers whether the network may be used by combining the active connection with the user's
 * wifi-only preference.
 */
package app.net.connectivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

public class NetworkState {
  public Context context;

  public ConnectivityManager connectivityManager;

  public NetworkState(Context context) {
    this.context = context;
    this.connectivityManager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  public boolean isConnected() {
    NetworkInfo active = connectivityManager.getActiveNetworkInfo();
    // With no active network the result is false, and connecting counts as connected.
    return active != null && active.isConnectedOrConnecting();
  }

  /**
   * @return true, if there is an active network connection, and it is also allowed to use network
   *         resources.
   */
  public boolean canUseNetwork() {
    // Being offline short-circuits, so the preference is never read.
    if (!isConnected()) {
      return false;
    }
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    // With the preference off (default false), any connection suffices. With it on, a mobile
    // connection gives false and wifi gives true.
    if (preferences.getBoolean("preference_wifi_only", false)) {
      return connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
    }
    return true;
  }
}
