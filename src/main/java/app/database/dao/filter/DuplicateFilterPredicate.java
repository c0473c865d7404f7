/*
 * Decides whether an incoming entity may go to the update list: it passes when no stored entry
 * equals it, or when each equal stored entry satisfies ReplaceablePredicate for it; one failing
 * copy rejects it. entries is the stored list handed in by diffEntities.
 */
package app.database.dao.filter;

import app.cache.function.EntityList;
import app.cache.entity.BaseEntity;

import java.util.function.Predicate;
import java.util.stream.Stream;

import java.util.ArrayList;

public final class DuplicateFilterPredicate implements Predicate {

	public final EntityList entries;

	@Override
	public final boolean test(Object val) {
		ArrayList list = this.entries;
		BaseEntity entry = (BaseEntity) val;
		if (list.contains(entry)) {
			Stream stream = list.stream();
			Predicate isSameEntry = (Predicate<BaseEntity>) entry::equals;
			Stream sameEntries = stream.filter(isSameEntry);
			Predicate isReplaceable = new ReplaceablePredicate(entry);
			// every stored copy of the entry has to be replaceable by it
			if (!sameEntries.allMatch(isReplaceable)) {
				return false;
			}
		}
		return true;
	}

	public DuplicateFilterPredicate(EntityList entries) {
		this.entries = entries;
	}
}
