package app.database.dao.filter;

import app.cache.entity.BaseEntity;

import i.a.t.j_2;

/**
 * Passes entities whose deleted flag is false. It holds no state, so one shared instance serves
 * all callers.
 */
public final class NotMarkedPredicate implements j_2 {
	public static final NotMarkedPredicate INSTANCE = new NotMarkedPredicate();

	@Override
	public final boolean a(Object val) {
		return !((BaseEntity) val).deleted;
	}
}
