package app.sync.jobs;

import app.cache.entity.FileRelationEntity;

import i.a.t.f_2;

/**
 * Yields a FileRelationEntity's uniqueId; other argument types throw ClassCastException.
 */
public final class FileRelationIdGetter implements f_2 {
    public static final FileRelationIdGetter INSTANCE = new FileRelationIdGetter();

    @Override
    public final Object
    a(Object obj) {
        return ((FileRelationEntity) obj).uniqueId;
    }
}
