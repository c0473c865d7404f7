/*
 * Calls the bridge listener's openDocument with a name and data pair. The bridge posts it from
 * openDocument and from getDocumentData, which passes callback id and form id.
 */
package app.bridge.request;

/**
 * @see #run()
 */
public final class OpenDocumentRunnable implements Runnable{
    public final DraftEditorBridge bridge;
    public final String name;
    public final String data;

    public OpenDocumentRunnable(DraftEditorBridge bridge, String name, String data) {
        this.bridge = bridge;
        this.name = name;
        this.data = data;
    }

    @Override
    public final void run() {
        bridge.listener.openDocument(name, data);
    }
}
