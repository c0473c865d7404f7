/*
 * Runnable that forwards its stored section id to the host listener's addSection when run; host
 * and id are fixed at construction.
 */
package app.bridge.request;

public final class AddSectionTask implements Runnable {

    public final DraftEditorBridge host;

    public final String sectionId;

    @Override public final void run() {
        host.listener.addSection(sectionId);
    }

    public AddSectionTask(DraftEditorBridge draftEditorBridge, String str) {
        host = draftEditorBridge;
        sectionId = str;
    }
}
