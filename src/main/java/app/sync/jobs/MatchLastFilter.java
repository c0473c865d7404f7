/*
 * Predicate accepting a FormVersionEntity whose uniqueId equals the activeFormVersion of the first
 * FormEntity in the held list, which must be non-empty.
 */
package app.sync.jobs;

import app.cache.entity.FormEntity;
import app.cache.entity.FormVersionEntity;
import app.cache.function.EntityList;

public final class MatchLastFilter implements java.util.function.Predicate<Object> {
    public final EntityList entities;

    @Override
    public final boolean test(Object object) {
        return ((FormVersionEntity)object).uniqueId.equals(((FormEntity)this.entities.get(0)).activeFormVersion);
    }

    public MatchLastFilter(EntityList entities) {
        this.entities = entities;
    }
}
