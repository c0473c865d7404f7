/*
 * Runnable that forwards its section id to the host listener's getEmail; DraftFinalizeFragment
 * implements getEmail with an empty body.
 */
package app.bridge.request;

public final class GetEmailTask implements Runnable {

    public final DraftEditorBridge host;

    public final String sectionId;

    @Override public final void run() {
        host.listener.getEmail(sectionId);
    }

    public GetEmailTask(DraftEditorBridge draftEditorBridge, String str) {
        host = draftEditorBridge;
        sectionId = str;
    }
}
