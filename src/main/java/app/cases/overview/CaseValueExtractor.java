package app.cases.overview;

import app.cache.entity.GroupMemberEntity;

// Maps a group member entity to its name
public final class CaseValueExtractor
        implements i.a.t.f_2 {
    /**
     * Holds no state; input other than a GroupMemberEntity throws ClassCastException.
     */
    public static final CaseValueExtractor INSTANCE = new CaseValueExtractor();

    @Override
    public Object a(Object obj) {
        return ((GroupMemberEntity) obj).name;
    }
}
