package app.sync.jobs;

import app.cache.entity.FormEntity;

import i.a.t.f_2;

/**
 * Maps a form to its outputPictureId for the image sync list.
 */
public final class FieldValueMapper
implements f_2<FormEntity, String> {
    public static final FieldValueMapper INSTANCE;

    @Override
    public final String a(FormEntity formEntity) {
        return formEntity.outputPictureId;
    }

    static {
        INSTANCE = new FieldValueMapper();
    }
}
