/*
 * Runnable that forwards its section id to the host listener's setSectionHidden, which
 * DraftFinalizeFragment turns into hiding that drawer section.
 */
package app.bridge.request;

public final class SetSectionHiddenTask implements Runnable {

    public final DraftEditorBridge host;

    public final String sectionId;

    @Override public final void run() {
        host.listener.setSectionHidden(sectionId);
    }

    public SetSectionHiddenTask(DraftEditorBridge draftEditorBridge, String str) {
        host = draftEditorBridge;
        sectionId = str;
    }
}
