/*
 * Runnable that forwards its section id to the host listener's setSection; in
 * DraftFinalizeFragment that posts a script that selects the section on the page.
 */
package app.bridge.request;

public final class SetSectionTask implements Runnable {

    public final DraftEditorBridge host;

    public final String sectionId;

    @Override public final void run() {
        host.listener.setSection(sectionId);
    }

    public SetSectionTask(DraftEditorBridge draftEditorBridge, String str) {
        host = draftEditorBridge;
        sectionId = str;
    }
}
