package app.database.dao.filter;

import app.cache.entity.BaseEntity;

import i.a.t.f_2;

/**
 * Maps an entity to its uniqueId, used to collect ids for deletion by unique_identifier.
 */
public final class UniqueIdFunction implements f_2 {
	public static final UniqueIdFunction INSTANCE = new UniqueIdFunction();

	@Override
	public final Object a(Object entity) {
		return ((BaseEntity) entity).uniqueId;
	}
}
