/*
 * A one-shot AsyncTask: it calls exists2 on a worker thread and passes the result to the listener
 * on the main thread.
 */
package app.document.download;

import android.os.AsyncTask;

import app.storage.PdfStorage;

/**
 * Looks off the main thread whether the PDF of a document is stored, and tells the listener on the
 * main thread.
 */
public class DownloadStatusTask extends AsyncTask<Void, Void, Boolean> {

    public final PdfStorage storage;
    public final String pdfId;
    public final DocumentSource.Listener listener;

    public DownloadStatusTask(PdfStorage storage, String pdfId, DocumentSource.Listener listener) {
        this.storage = storage;
        this.pdfId = pdfId;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        return storage.exists2(pdfId);
    }

    @Override
    public void onPostExecute(Boolean downloaded) {
        // Runs only if the task was not cancelled, and then exactly once.
        listener.onDocumentStatus(downloaded);
    }
}
