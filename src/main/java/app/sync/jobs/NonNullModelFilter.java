package app.sync.jobs;

import app.cache.entity.DocumentEntity;

/**
 * Returns true only for documents that have a pdfId. It is stateless, so one INSTANCE is shared.
 */
public final class NonNullModelFilter implements i.a.t.j_2 {
    public static final NonNullModelFilter INSTANCE = new NonNullModelFilter();

    @Override
    public final boolean a(Object o) {
        return ((DocumentEntity) o).pdfId != null;
    }
}
