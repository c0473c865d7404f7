package app.cases.overview;

import app.cache.entity.GroupMemberEntity;

import i.a.t.j_2;

public final class HasLabelPredicate implements j_2<GroupMemberEntity> {
    public static final HasLabelPredicate INSTANCE = new HasLabelPredicate();

    @Override
    public boolean a(GroupMemberEntity entity) {
        // True only for members whose name is non-null.
        return entity.name != null;
    }
}
