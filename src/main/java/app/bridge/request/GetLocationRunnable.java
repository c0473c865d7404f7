/*
 * Forwards its input to the bridge listener's getLocation. The bridge queues it with either a goto
 * id or an intercepted page URL.
 */
package app.bridge.request;

/**
 * @see #run()
 */
public final class GetLocationRunnable implements Runnable{
    public final DraftEditorBridge bridge;
    public final String input;

    public GetLocationRunnable(DraftEditorBridge bridge, String input) {
        this.bridge = bridge;
        this.input = input;
    }

    @Override
    public final void run() {
        bridge.listener.getLocation(input);
    }
}
