/*
 * Shared Function that maps a FileRelationEntity to its fileId. Any other input type throws
 * ClassCastException.
 */
package casenote.mapper;

import app.cache.entity.FileRelationEntity;

import java.util.function.Function;

public final class EntityFieldExtractor implements Function {

	public static final EntityFieldExtractor INSTANCE = new EntityFieldExtractor();
	
	@Override
	public final Object apply(Object o) {
		return ((FileRelationEntity)o).fileId;
	}
}
