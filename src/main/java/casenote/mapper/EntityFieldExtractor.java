package casenote.mapper;

import app.cache.entity.FileRelationEntity;

import i.a.t.f_2;

/**
 * Stateless mapper from a FileRelationEntity to its fileId. Reuse the shared INSTANCE.
 */
public final class EntityFieldExtractor implements f_2 {

	public static final EntityFieldExtractor INSTANCE = new EntityFieldExtractor();
	
	@Override
	public final Object a(Object o) {
		return ((FileRelationEntity)o).fileId;
	}
}
