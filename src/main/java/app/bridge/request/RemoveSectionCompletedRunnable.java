/*
 * Forwards a section id to the bridge listener's removeSectionCompleted when run, queued by
 * DraftEditorBridge.removeSectionCompleted via webView.post.
 */
package app.bridge.request;

/**
 * @see #run()
 */
public final class RemoveSectionCompletedRunnable implements Runnable{
    public final DraftEditorBridge bridge;
    public final String sectionId;

    public RemoveSectionCompletedRunnable(DraftEditorBridge bridge, String sectionId) {
        this.bridge = bridge;
        this.sectionId = sectionId;
    }

    @Override
    public final void run() {
        bridge.listener.removeSectionCompleted(sectionId);
    }
}
