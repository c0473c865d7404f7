package app.storage;

import android.content.Context;

import app.document.download.DocumentSource;

import java.io.File;

public class PdfStorage extends DocumentSource {

    public PdfStorage(Context context) {
        super(context, "pdf");
    }

    /**
     * Appends .pdf before delegating: "x" becomes x.pdf.
     */
    @Override
    public File getFile(String name) {
        return super.getFile(name + ".pdf");
    }
}
