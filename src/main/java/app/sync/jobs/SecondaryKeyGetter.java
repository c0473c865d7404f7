package app.sync.jobs;

import app.cache.entity.DraftEntity;

import i.a.t.f_2;

/**
 * Yields a DraftEntity's outputPictureUuid; other argument types throw ClassCastException.
 */
public final class SecondaryKeyGetter implements f_2 {
    public static final SecondaryKeyGetter INSTANCE = new SecondaryKeyGetter();

    @Override
    public final Object a(Object obj) {
        return ((DraftEntity) obj).outputPictureUuid;
    }
}
