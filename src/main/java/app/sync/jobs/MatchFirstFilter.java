/*
 * Predicate accepting a FormEntity whose uniqueId equals the formId of the first FormVersionEntity
 * in the held list, which must be non-empty.
 */
package app.sync.jobs;

import app.cache.entity.FormEntity;
import app.cache.entity.FormVersionEntity;
import app.cache.function.EntityList;

public final class MatchFirstFilter implements java.util.function.Predicate {
    public final EntityList entities;

    @Override
    public final boolean test(Object object) {
        return ((FormEntity)object).uniqueId.equals(((FormVersionEntity)this.entities.get(0)).formId);
    }

    public MatchFirstFilter(EntityList entities) {
        this.entities = entities;
    }
}
