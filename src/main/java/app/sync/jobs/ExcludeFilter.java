/*
 * Predicate that accepts a TaskMetaEntry only when the wrapped EntityList does not contain it; any
 * other input type throws ClassCastException.
 */
package app.sync.jobs;

import app.cache.entity.TaskMetaEntry;
import app.cache.function.EntityList;

import java.util.function.Predicate;

public final class ExcludeFilter implements Predicate {
    public final EntityList excludedSet;

    public ExcludeFilter(EntityList entityList) {
        excludedSet = entityList;
    }

    @Override
    public final boolean test(Object obj) {
        return !excludedSet.contains((TaskMetaEntry) obj);
    }
}
