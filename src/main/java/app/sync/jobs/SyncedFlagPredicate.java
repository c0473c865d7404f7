/*
 * Shared predicate that passes a file relation exactly when its synced flag is true.
 */
package app.sync.jobs;

import app.cache.entity.FileRelationEntity;

public final class SyncedFlagPredicate
implements java.util.function.Predicate<FileRelationEntity> {
    public static final SyncedFlagPredicate INSTANCE;

    @Override
    public final boolean test(FileRelationEntity obj) {
        return !!obj.synced;
    }

    static {
        INSTANCE = new SyncedFlagPredicate();
    }
}
