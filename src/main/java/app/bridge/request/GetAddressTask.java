/*
 * Runnable that passes its section id to the host listener's getAddress; DraftFinalizeFragment
 * leaves that method empty.
 */
package app.bridge.request;

public final class GetAddressTask implements Runnable {

    public final DraftEditorBridge host;

    public final String sectionId;

    @Override public final void run() {
        host.listener.getAddress(sectionId);
    }

    public GetAddressTask(DraftEditorBridge draftEditorBridge, String str) {
        host = draftEditorBridge;
        sectionId = str;
    }
}
