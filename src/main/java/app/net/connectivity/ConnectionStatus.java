package app.net.connectivity;

/**
 * Connectivity snapshot whose flag cannot change after construction.
 */
public class ConnectionStatus {

  public final boolean connected;

  /**
   * @param connected true, if there is an active network connection
   */
  public ConnectionStatus(boolean connected) {
    this.connected = connected;
  }
}
