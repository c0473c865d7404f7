/*
 * Predicate that keeps a case note only when its uniqueId is absent from the given id list, for
 * use as a filter.
 */
package app.sync.jobs;

import app.cache.entity.CaseNoteEntity;

import java.util.List;

public final class ExcludeTaskIds
implements java.util.function.Predicate<CaseNoteEntity> {
    public final List ids;

    @Override
    public final boolean test(CaseNoteEntity obj) {
        return !ids.contains(obj.uniqueId);
    }

    public ExcludeTaskIds(List list) {
        ids = list;
    }
}
