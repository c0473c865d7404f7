/*
 * Runnable that forwards its section id to the host listener's setSectionError;
 * DraftFinalizeFragment maps that to setting the drawer section's active flag.
 */
package app.bridge.request;

public final class SetSectionErrorTask implements Runnable {

    public final DraftEditorBridge host;

    public final String sectionId;

    @Override public final void run() {
        host.listener.setSectionError(sectionId);
    }

    public SetSectionErrorTask(DraftEditorBridge draftEditorBridge, String str) {
        host = draftEditorBridge;
        sectionId = str;
    }
}
