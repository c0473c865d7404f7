package app.database.dao.filter;

import app.cache.function.EntityList;
import app.cache.entity.BaseEntity;

import i.a.t.j_2;

/**
 * Passes values not found in entries; membership is decided by the list's contains.
 */
public final class NotContainedPredicate implements j_2 {

	public final EntityList entries;

	@Override
	public final boolean a(Object val) {
		return !entries.contains((BaseEntity) val);
	}

	public NotContainedPredicate(EntityList entries) {
		this.entries = entries;
	}
}
