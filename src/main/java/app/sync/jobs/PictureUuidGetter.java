package app.sync.jobs;

import app.cache.entity.UserEntity;

import java.util.function.Function;

/**
 * Shared stateless Function that maps a UserEntity to its pictureUuid; any other input type throws
 * ClassCastException.
 */
public final class PictureUuidGetter implements Function {
    public static final PictureUuidGetter INSTANCE = new PictureUuidGetter();

    @Override
    public final Object apply(Object obj) {
        return ((UserEntity) obj).pictureUuid;
    }
}
