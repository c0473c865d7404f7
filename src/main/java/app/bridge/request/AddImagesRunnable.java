/*
 * Holds a callback key and an image count, and hands them to the bridge listener's addImages when
 * run; DraftEditorBridge posts it from getImages and addImages through webView.post.
 */
package app.bridge.request;

/**
 * @see #run()
 */
public final class AddImagesRunnable implements Runnable{
    public final DraftEditorBridge bridge;
    public final String key;
    public final Number value;

    public AddImagesRunnable(DraftEditorBridge bridge, String key, Number value) {
        this.bridge = bridge;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        bridge.listener.addImages(key, value);
    }
}
