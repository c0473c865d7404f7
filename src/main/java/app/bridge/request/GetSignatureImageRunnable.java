/*
 * Forwards a callback id to the bridge listener's getSignatureImage when run;
 * DraftEditorBridge.getSignatureImage queues it through webView.post.
 */
package app.bridge.request;

/**
 * @see #run()
 */
public final class GetSignatureImageRunnable implements Runnable{
    public final DraftEditorBridge bridge;
    public final String input;

    public GetSignatureImageRunnable(DraftEditorBridge bridge, String input) {
        this.bridge = bridge;
        this.input = input;
    }

    @Override
    public final void run() {
        bridge.listener.getSignatureImage(input);
    }
}
