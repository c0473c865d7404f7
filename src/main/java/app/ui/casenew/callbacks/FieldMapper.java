/*
 * Maps a FileRelationEntity to its fileId string for use as a raw Function. Any other input type
 * throws ClassCastException.
 */
package app.ui.casenew.callbacks;

import app.cache.entity.FileRelationEntity;

import java.util.function.Function;

public final class FieldMapper implements Function{
	public static final FieldMapper INSTANCE = new FieldMapper();

	@Override
	public final Object apply(Object obj) {
		FileRelationEntity it = (FileRelationEntity) obj;
		String fileId = it.fileId;
		return fileId;
	}
}
