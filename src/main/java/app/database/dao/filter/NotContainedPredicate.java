/*
 * Stream filter that passes an entity only when the given list holds no equal entry, used by
 * diffEntities for the delete list.
 */
package app.database.dao.filter;

import app.cache.function.EntityList;
import app.cache.entity.BaseEntity;

import java.util.function.Predicate;

public final class NotContainedPredicate implements Predicate {

	public final EntityList entries;

	@Override
	public final boolean test(Object val) {
		return !entries.contains((BaseEntity) val);
	}

	public NotContainedPredicate(EntityList entries) {
		this.entries = entries;
	}
}
