package app.sync.jobs;

import app.cache.entity.TaskMetaEntry;
import app.cache.function.EntityList;

import i.a.t.j_2;

public final class ExcludeFilter implements j_2 {
    public final EntityList excludedSet;

    public ExcludeFilter(EntityList entityList) {
        excludedSet = entityList;
    }

    /**
     * Keeps only TaskMetaEntry items absent from excludedSet; other argument types throw
     * ClassCastException.
     */
    @Override
    public final boolean a(Object obj) {
        return !excludedSet.contains((TaskMetaEntry) obj);
    }
}
