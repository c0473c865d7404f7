/*
 * Maps an entity to its uniqueId field so deleteEntities can collect ids for deletion.
 */
package app.database.dao.filter;

import app.cache.entity.BaseEntity;

import java.util.function.Function;

public final class UniqueIdFunction implements Function {
	public static final UniqueIdFunction INSTANCE = new UniqueIdFunction();

	@Override
	public final Object apply(Object entity) {
		return ((BaseEntity) entity).uniqueId;
	}
}
