/*
 * Runnable that forwards its section id to the host listener's setSectionCompleted, which in
 * DraftFinalizeFragment marks that drawer section completed.
 */
package app.bridge.request;

public final class SetSectionCompletedTask implements Runnable {

    public final DraftEditorBridge host;

    public final String sectionId;

    @Override public final void run() {
        host.listener.setSectionCompleted(sectionId);
    }

    public SetSectionCompletedTask(DraftEditorBridge draftEditorBridge, String str) {
        host = draftEditorBridge;
        sectionId = str;
    }
}
