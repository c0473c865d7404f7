/*
 * Tests a stored entry against the incoming one: it is replaceable when the incoming entry is
 * updated since it and it is active, or whenever it is read-only.
 */
package app.database.dao.filter;

import app.cache.entity.BaseEntity;

import java.util.function.Predicate;

public final class ReplaceablePredicate implements Predicate {
	public final BaseEntity updateEntry;

	@Override
	public final boolean test(Object val) {
		BaseEntity updateEntry = this.updateEntry;
		BaseEntity storedEntry = (BaseEntity) val;
		return updateEntry.isUpdatedSince(storedEntry) && storedEntry.isActive() || storedEntry.isReadOnly();
	}

	public ReplaceablePredicate(BaseEntity updateEntry) {
		this.updateEntry = updateEntry;
	}
}
