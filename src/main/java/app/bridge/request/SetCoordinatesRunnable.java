package app.bridge.request;

/**
 * @see #run()
 */
public final class SetCoordinatesRunnable implements Runnable{
    /**
     * Delivers setCoordinates to the bridge's listener on the UI thread. Arguments keep the order
     * latitude, then longitude.
     */
    public final DraftEditorBridge bridge;
    public final String key;
    public final double latitude;
    public final double longitude;

    public SetCoordinatesRunnable(DraftEditorBridge bridge, String key, double latitude, double longitude) {
        this.bridge = bridge;
        this.key = key;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final void run() {
        bridge.listener.setCoordinates(key, latitude, longitude);
    }
}
