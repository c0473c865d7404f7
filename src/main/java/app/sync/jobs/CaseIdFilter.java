/*
 * Keeps a file relation only when its uniqueId is not in the given id list, so an empty list keeps
 * every relation.
 */
package app.sync.jobs;

import app.cache.entity.FileRelationEntity;

import java.util.List;

public final class CaseIdFilter implements java.util.function.Predicate {
    public final List<String> caseIds;

    public CaseIdFilter(List<String> caseIds) {
        this.caseIds = caseIds;
    }

    @Override
    public final boolean test(Object o) {
        return !caseIds.contains(((FileRelationEntity) o).uniqueId);
    }
}
