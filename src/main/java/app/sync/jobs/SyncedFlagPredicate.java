package app.sync.jobs;

import app.cache.entity.FileRelationEntity;

/**
 * Keeps file relations already marked synced. The double negation equals obj.synced.
 */
public final class SyncedFlagPredicate
implements i.a.t.j_2<FileRelationEntity> {
    public static final SyncedFlagPredicate INSTANCE;

    @Override
    public final boolean a(FileRelationEntity obj) {
        return !!obj.synced;
    }

    static {
        INSTANCE = new SyncedFlagPredicate();
    }
}
