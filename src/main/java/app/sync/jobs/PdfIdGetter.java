package app.sync.jobs;

import app.cache.entity.DocumentEntity;

import i.a.t.f_2;

/**
 * Yields a DocumentEntity's pdfId; other argument types throw ClassCastException.
 */
public final class PdfIdGetter implements f_2 {
    public static final PdfIdGetter INSTANCE = new PdfIdGetter();

    @Override
    public final Object a(Object obj) {
        return ((DocumentEntity) obj).pdfId;
    }
}
