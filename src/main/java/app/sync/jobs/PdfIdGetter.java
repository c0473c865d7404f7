/*
 * Shared stateless Function that maps a DocumentEntity to its pdfId; any other input type throws
 * ClassCastException.
 */
package app.sync.jobs;

import app.cache.entity.DocumentEntity;

import java.util.function.Function;

public final class PdfIdGetter implements Function {
    public static final PdfIdGetter INSTANCE = new PdfIdGetter();

    @Override
    public final Object apply(Object obj) {
        return ((DocumentEntity) obj).pdfId;
    }
}
