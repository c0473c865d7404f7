/*
 * Runnable that hands its stored value to the host listener's getBarcode; the finalize fragment's
 * getBarcode does nothing.
 */
package app.bridge.request;

public final class GetBarcodeTask implements Runnable {

    public final DraftEditorBridge host;

    public final String value;

    @Override public final void run() {
        host.listener.getBarcode(value);
    }

    public GetBarcodeTask(DraftEditorBridge draftEditorBridge, String str) {
        host = draftEditorBridge;
        value = str;
    }
}
