/*
 * Interface with no methods of its own; only the nested Listener is used.
 */
package app.document.download;

/**
 * The local copy of a document's file.
 */
public interface DocumentSource {

    /**
     * Told whether the file of a document is stored on the device.
     */
    interface Listener {
        void onDocumentStatus(boolean downloaded);
    }
}
