/*
 * Shared stateless predicate that keeps group members whose name is set; an empty string passes,
 * and only null fails.
 */
package app.cases.overview;

import app.cache.entity.GroupMemberEntity;

import java.util.function.Predicate;

public final class HasLabelPredicate implements Predicate<GroupMemberEntity> {
    public static final HasLabelPredicate INSTANCE = new HasLabelPredicate();

    @Override
    public boolean test(GroupMemberEntity entity) {
        return entity.name != null;
    }
}
