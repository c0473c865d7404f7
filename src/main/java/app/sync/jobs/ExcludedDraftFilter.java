/*
 * Keeps a CaseMetaEntity only when the excluded list does not contain it, as judged by
 * EntityList.contains, so an empty list keeps all.
 */
package app.sync.jobs;

import app.cache.entity.CaseMetaEntity;
import app.cache.function.EntityList;

public final class ExcludedDraftFilter implements java.util.function.Predicate {
    public final EntityList<CaseMetaEntity> excluded;

    public ExcludedDraftFilter(EntityList<CaseMetaEntity> excluded) {
        this.excluded = excluded;
    }

    @Override
    public final boolean test(Object o) {
        return !excluded.contains((CaseMetaEntity) o);
    }
}
