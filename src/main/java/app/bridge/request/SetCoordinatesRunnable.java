package app.bridge.request;

/**
 * @see #run()
 */
public final class SetCoordinatesRunnable implements Runnable{
    /**
     * Delivers setCoordinates to the bridge's listener on the UI thread. Arguments keep the order
     * longitude, then latitude.
     */
    public final DraftEditorBridge bridge;
    public final String key;
    public final double longitude;
    public final double latitude;

    public SetCoordinatesRunnable(DraftEditorBridge bridge, String key, double longitude, double latitude) {
        this.bridge = bridge;
        this.key = key;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public final void run() {
        bridge.listener.setCoordinates(key, longitude, latitude);
    }
}
