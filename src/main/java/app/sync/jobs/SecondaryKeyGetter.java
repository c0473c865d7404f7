package app.sync.jobs;

import app.cache.entity.DraftEntity;

import java.util.function.Function;

/**
 * Shared stateless Function that maps a DraftEntity to its outputPictureUuid; any other input type
 * throws ClassCastException.
 */
public final class SecondaryKeyGetter implements Function {
    public static final SecondaryKeyGetter INSTANCE = new SecondaryKeyGetter();

    @Override
    public final Object apply(Object obj) {
        return ((DraftEntity) obj).outputPictureUuid;
    }
}
