/*
 * Runnable that passes its section id to the host listener's followUp when run; in
 * DraftFinalizeFragment that method does nothing.
 */
package app.bridge.request;

public final class FollowUpTask implements Runnable {

    public final DraftEditorBridge host;

    public final String sectionId;

    @Override public final void run() {
        host.listener.followUp(sectionId);
    }

    public FollowUpTask(DraftEditorBridge draftEditorBridge, String str) {
        host = draftEditorBridge;
        sectionId = str;
    }
}
