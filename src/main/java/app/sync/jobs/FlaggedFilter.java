/*
 * Keeps file relations whose synced flag is true; the shared INSTANCE holds no state.
 */
package app.sync.jobs;

import app.cache.entity.FileRelationEntity;

public final class FlaggedFilter implements java.util.function.Predicate {
    public static final FlaggedFilter INSTANCE = new FlaggedFilter();

    @Override
    public final boolean test(Object o) {
        return ((FileRelationEntity) o).synced;
    }
}
