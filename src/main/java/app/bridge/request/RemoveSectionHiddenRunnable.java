/*
 * Forwards a section id to the bridge listener's removeSectionHidden when run, queued by
 * DraftEditorBridge.removeSectionHidden via webView.post.
 */
package app.bridge.request;

/**
 * @see #run()
 */
public final class RemoveSectionHiddenRunnable implements Runnable{
    public final DraftEditorBridge bridge;
    public final String sectionId;

    public RemoveSectionHiddenRunnable(DraftEditorBridge bridge, String sectionId) {
        this.bridge = bridge;
        this.sectionId = sectionId;
    }

    @Override
    public final void run() {
        bridge.listener.removeSectionHidden(sectionId);
    }
}
