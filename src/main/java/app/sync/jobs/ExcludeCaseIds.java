/*
 * Predicate that keeps a file relation only when its uniqueId is absent from the given id list,
 * for use as a filter.
 */
package app.sync.jobs;

import app.cache.entity.FileRelationEntity;

import java.util.List;

public final class ExcludeCaseIds
implements java.util.function.Predicate<FileRelationEntity> {
    public final List ids;

    @Override
    public final boolean test(FileRelationEntity obj) {
        return !ids.contains(obj.uniqueId);
    }

    public ExcludeCaseIds(List list) {
        ids = list;
    }
}
