package app.ui.casenew.callbacks;

import app.cache.entity.FileRelationEntity;

import i.a.t.f_2;

/**
 * Maps a FileRelationEntity to its fileId; any other input type throws ClassCastException.
 */
public final class FieldMapper implements f_2{
	public static final FieldMapper INSTANCE = new FieldMapper();

	@Override
	public final Object a(Object obj) {
		FileRelationEntity it = (FileRelationEntity) obj;
		String fileId = it.fileId;
		return fileId;
	}
}
