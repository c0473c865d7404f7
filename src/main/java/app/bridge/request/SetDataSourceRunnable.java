/*
 * Passes a control key and value to the bridge listener's setDataSource. The bridge posts it from
 * setDataSource and from getDatasourceDataWithScan, which passes callback id and data source id.
 */
package app.bridge.request;

/**
 * @see #run()
 */
public final class SetDataSourceRunnable implements Runnable{
    public final DraftEditorBridge bridge;
    public final String key;
    public final String value;

    public SetDataSourceRunnable(DraftEditorBridge bridge, String key, String value) {
        this.bridge = bridge;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        bridge.listener.setDataSource(key, value);
    }
}
