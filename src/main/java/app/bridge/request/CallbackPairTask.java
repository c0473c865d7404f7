/*
 * Runnable that calls the host listener's setDataSourceRecord with first and then second;
 * DraftFinalizeFragment names those parameters recordId and sectionId, and its implementation is
 * empty.
 */
package app.bridge.request;

public final class CallbackPairTask implements Runnable {

    public final DraftEditorBridge host;

    public final String first;

    public final String second;

    @Override public final void run() {
        host.listener.setDataSourceRecord(first, second);
    }

    public CallbackPairTask(DraftEditorBridge draftEditorBridge, String str, String str2) {
        host = draftEditorBridge;
        first = str;
        second = str2;
    }
}
