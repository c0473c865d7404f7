/*
 * Runnable that forwards its section id to the host listener's getCoordinates; in
 * DraftFinalizeFragment that call has no effect.
 */
package app.bridge.request;

public final class GetCoordinatesTask implements Runnable {

    public final DraftEditorBridge host;

    public final String sectionId;

    @Override public final void run() {
        host.listener.getCoordinates(sectionId);
    }

    public GetCoordinatesTask(DraftEditorBridge draftEditorBridge, String str) {
        host = draftEditorBridge;
        sectionId = str;
    }
}
