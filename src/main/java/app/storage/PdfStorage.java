/*
 * Storage under a "pdf" folder that appends ".pdf" to each name, so "report" resolves to
 * report.pdf.
 */
package app.storage;

import android.content.Context;

import app.storage.FileStorage;

import java.io.File;

public class PdfStorage extends FileStorage {

    public PdfStorage(Context context) {
        super(context, "pdf");
    }

    @Override
    public File getFile(String name) {
        return super.getFile(name + ".pdf");
    }
}
