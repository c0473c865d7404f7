package app.sync.jobs;

import app.cache.entity.UserEntity;

import i.a.t.f_2;

/**
 * Yields a UserEntity's pictureUuid; other argument types throw ClassCastException.
 */
public final class PictureUuidGetter implements f_2 {
    public static final PictureUuidGetter INSTANCE = new PictureUuidGetter();

    @Override
    public final Object a(Object obj) {
        return ((UserEntity) obj).pictureUuid;
    }
}
