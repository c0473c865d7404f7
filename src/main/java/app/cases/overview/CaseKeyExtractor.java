package app.cases.overview;

import app.cache.entity.GroupEntity;

// Maps a group entity to its name
public final class CaseKeyExtractor implements java.util.function.Function {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    public static final CaseKeyExtractor INSTANCE = new CaseKeyExtractor();

    @Override
    public Object apply(Object obj) {
        // Input other than a GroupEntity throws ClassCastException.
        return ((GroupEntity) obj).name;
    }
}
