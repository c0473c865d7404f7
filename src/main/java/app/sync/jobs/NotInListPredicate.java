/*
 * Passes an object when the held EntityList does not contain it, after casting it to
 * NotificationMetaEntity.
 */
package app.sync.jobs;

import app.cache.entity.NotificationMetaEntity;
import app.cache.function.EntityList;

public final class NotInListPredicate implements java.util.function.Predicate {
    public final EntityList list;

    @Override
    public final boolean test(Object o) {
        return !list.contains((NotificationMetaEntity) o);
    }

    public NotInListPredicate(EntityList list) {
        this.list = list;
    }
}
