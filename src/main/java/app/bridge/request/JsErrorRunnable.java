/*
 * Delivers an error message from the editor script to the bridge listener's jsError, posted by
 * DraftEditorBridge.jsError.
 */
package app.bridge.request;

/**
 * @see #run()
 */
public final class JsErrorRunnable implements Runnable{
    public final DraftEditorBridge bridge;
    public final String message;

    public JsErrorRunnable(DraftEditorBridge bridge, String message) {
        this.bridge = bridge;
        this.message = message;
    }

    @Override
    public final void run() {
        bridge.listener.jsError(message);
    }
}
