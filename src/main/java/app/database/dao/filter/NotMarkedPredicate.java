/*
 * Passes only entities whose deleted flag is false; one shared stateless instance is used.
 */
package app.database.dao.filter;

import app.cache.entity.BaseEntity;

import java.util.function.Predicate;

public final class NotMarkedPredicate implements Predicate {
	public static final NotMarkedPredicate INSTANCE = new NotMarkedPredicate();

	@Override
	public final boolean test(Object val) {
		return !((BaseEntity) val).deleted;
	}
}
