/*
 * Callback that receives a NetworkState when connectivity changes.
 */
package app.net.connectivity;

public interface NetworkStateListener {

  void onNetworkStateChanged(NetworkState state);
}
