package app.cases.overview;

import app.cache.entity.GroupMemberLinkEntity;

// Maps a group member link to its group member id
public final class CaseLabelExtractor implements java.util.function.Function {
    /**
     * Holds no state; input other than a GroupMemberLinkEntity throws ClassCastException.
     */
    public static final CaseLabelExtractor INSTANCE = new CaseLabelExtractor();

    @Override
    public Object apply(Object object) {
        return ((GroupMemberLinkEntity) object).groupMemberId;
    }
}
