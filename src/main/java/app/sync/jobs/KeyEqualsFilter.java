package app.sync.jobs;

import app.cache.entity.DraftEntity;

import i.a.t.j_2;

public final class KeyEqualsFilter implements j_2 {

    public KeyEqualsFilter(String str) {
        expectedKey = str;
    }

    public final String expectedKey;

    /**
     * True when a DraftEntity's uniqueId equals expectedKey; a null uniqueId throws.
     */
    @Override
    public final boolean a(Object obj) {
        return ((DraftEntity) obj).uniqueId.equals(expectedKey);
    }
}
