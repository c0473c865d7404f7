/*
 * Forwards a section id to the bridge listener's removeSectionError when run, queued by
 * DraftEditorBridge.removeSectionError via webView.post.
 */
package app.bridge.request;

/**
 *
 * @see #run()
 */
public final class RemoveSectionErrorRunnable implements Runnable{
    public final DraftEditorBridge bridge;
    public final String sectionId;

    public RemoveSectionErrorRunnable(DraftEditorBridge bridge, String sectionId) {
        this.bridge = bridge;
        this.sectionId = sectionId;
    }

    @Override
    public final void run() {
        bridge.listener.removeSectionError(sectionId);
    }
}
