/*
 * Turns each connectivity broadcast into one call on the listener given at construction; the
 * activity that registers this receiver also unregisters it.
 */
package app.inspect.core.common.system.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.net.connectivity.NetworkState;
import app.net.connectivity.NetworkStateListener;

/**
 * Receives the connectivity broadcast and hands the listener a NetworkState to query.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
  public final NetworkStateListener listener;

  public ConnectivityReceiver(NetworkStateListener listener) {
    this.listener = listener;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // The intent itself is ignored, and every broadcast builds a new NetworkState from the
    // context.
    listener.onNetworkStateChanged(new NetworkState(context));
  }
}
