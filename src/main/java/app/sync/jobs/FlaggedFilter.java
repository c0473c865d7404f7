package app.sync.jobs;

import app.cache.entity.FileRelationEntity;

/**
 * Returns the relation's synced flag. It is stateless, so the single INSTANCE serves every call.
 */
public final class FlaggedFilter implements i.a.t.j_2 {
    public static final FlaggedFilter INSTANCE = new FlaggedFilter();

    @Override
    public final boolean a(Object o) {
        return ((FileRelationEntity) o).synced;
    }
}
