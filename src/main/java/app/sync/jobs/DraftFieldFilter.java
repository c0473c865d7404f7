/*
 * Predicate accepting a FormVersionEntity whose uniqueId equals the activeFormVersionUuid of the
 * first DraftEntity in the held list, which must be non-empty.
 */
package app.sync.jobs;

import app.cache.entity.DraftEntity;
import app.cache.entity.FormVersionEntity;
import app.cache.function.EntityList;

public final class DraftFieldFilter implements java.util.function.Predicate {
    public final EntityList entities;

    @Override
    public final boolean test(Object object) {
        return ((FormVersionEntity)object).uniqueId.equals(((DraftEntity)this.entities.get(0)).activeFormVersionUuid);
    }

    public DraftFieldFilter(EntityList entities) {
        this.entities = entities;
    }
}
