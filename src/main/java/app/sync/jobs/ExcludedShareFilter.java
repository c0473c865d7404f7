/*
 * Passes a GroupMemberMetaEntity only when it is not in the excluded list, so every member is kept
 * when that list is empty.
 */
package app.sync.jobs;

import app.cache.entity.GroupMemberMetaEntity;
import app.cache.function.EntityList;

public final class ExcludedShareFilter implements java.util.function.Predicate {
    public final EntityList<GroupMemberMetaEntity> excluded;

    public ExcludedShareFilter(EntityList<GroupMemberMetaEntity> excluded) {
        this.excluded = excluded;
    }

    @Override
    public final boolean test(Object o) {
        return !excluded.contains((GroupMemberMetaEntity) o);
    }
}
