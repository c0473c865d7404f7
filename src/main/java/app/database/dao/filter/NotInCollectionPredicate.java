/*
 * Same test as NotContainedPredicate: passes an entity when the list has no equal; diffEntities
 * uses it to pick inserts.
 */
package app.database.dao.filter;

import app.cache.function.EntityList;
import app.cache.entity.BaseEntity;

import java.util.function.Predicate;

public final class NotInCollectionPredicate implements Predicate {
	public final EntityList entries;

	@Override
	public final boolean test(Object val) {
		return !entries.contains((BaseEntity) val);
	}

	public NotInCollectionPredicate(EntityList entries) {
		this.entries = entries;
	}
}
