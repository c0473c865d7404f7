/*
 * Shared stateless Function that maps a FileRelationEntity to its uniqueId, for use wherever an id
 * extractor is expected.
 */
package app.sync.jobs;

import app.cache.entity.FileRelationEntity;

import java.util.function.Function;

public final class FileRelationIdGetter implements Function {
    public static final FileRelationIdGetter INSTANCE = new FileRelationIdGetter();

    @Override
    public final Object
    apply(Object obj) {
        return ((FileRelationEntity) obj).uniqueId;
    }
}
