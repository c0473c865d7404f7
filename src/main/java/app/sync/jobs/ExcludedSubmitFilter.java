/*
 * Passes a GroupMetaEntity only when the excluded list lacks it, judged by EntityList.contains;
 * any other input type fails the cast.
 */
package app.sync.jobs;

import app.cache.entity.GroupMetaEntity;
import app.cache.function.EntityList;

public final class ExcludedSubmitFilter implements java.util.function.Predicate {
    public final EntityList<GroupMetaEntity> excluded;

    public ExcludedSubmitFilter(EntityList<GroupMetaEntity> excluded) {
        this.excluded = excluded;
    }

    @Override
    public final boolean test(Object o) {
        return !excluded.contains((GroupMetaEntity) o);
    }
}
