package app.cases.overview;

import app.cache.entity.GroupMemberEntity;

// Maps a group member entity to its name
public final class CaseValueExtractor
        implements java.util.function.Function {
    /**
     * Holds no state; input other than a GroupMemberEntity throws ClassCastException.
     */
    public static final CaseValueExtractor INSTANCE = new CaseValueExtractor();

    @Override
    public Object apply(Object obj) {
        return ((GroupMemberEntity) obj).name;
    }
}
