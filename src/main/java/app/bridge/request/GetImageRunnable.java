/*
 * Passes one image id to the bridge listener's getImage when run; DraftEditorBridge.getImage
 * queues it with webView.post.
 */
package app.bridge.request;

/**
 * @see #run()
 */
public final class GetImageRunnable implements Runnable{
    public final DraftEditorBridge bridge;
    public final String imageId;

    public GetImageRunnable(DraftEditorBridge bridge, String imageId) {
        this.bridge = bridge;
        this.imageId = imageId;
    }

    @Override
    public final void run() {
        bridge.listener.getImage(imageId);
    }
}
