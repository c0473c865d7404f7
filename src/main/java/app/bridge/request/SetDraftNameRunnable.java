/*
 * Hands the editor's new draft title to the bridge listener's setDraftName, queued by
 * DraftEditorBridge.setDraftName through webView.post.
 */
package app.bridge.request;

/**
 * @see #run()
 */
public final class SetDraftNameRunnable implements Runnable{
    public final DraftEditorBridge bridge;
    public final String draftName;

    public SetDraftNameRunnable(DraftEditorBridge bridge, String draftName) {
        this.bridge = bridge;
        this.draftName = draftName;
    }

    @Override
    public final void run() {
        bridge.listener.setDraftName(draftName);
    }
}
