/*
 * Keeps documents that have a pdfId and drops those whose pdfId is null; INSTANCE is stateless.
 */
package app.sync.jobs;

import app.cache.entity.DocumentEntity;

public final class NonNullModelFilter implements java.util.function.Predicate {
    public static final NonNullModelFilter INSTANCE = new NonNullModelFilter();

    @Override
    public final boolean test(Object o) {
        return ((DocumentEntity) o).pdfId != null;
    }
}
