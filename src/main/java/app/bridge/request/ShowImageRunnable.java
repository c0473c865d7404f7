/*
 * Forwards an image id to the bridge listener's showImage when run, queued by
 * DraftEditorBridge.showImage via webView.post.
 */
package app.bridge.request;

/**
 * @see #run()
 */
public final class ShowImageRunnable implements Runnable{
    public final DraftEditorBridge bridge;
    public final String imageId;

    public ShowImageRunnable(DraftEditorBridge bridge, String imageId) {
        this.bridge = bridge;
        this.imageId = imageId;
    }

    @Override
    public final void run() {
        bridge.listener.showImage(imageId);
    }
}
