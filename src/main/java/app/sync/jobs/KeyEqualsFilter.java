/*
 * Predicate that matches a DraftEntity whose uniqueId equals the key given at construction; a null
 * uniqueId throws NullPointerException.
 */
package app.sync.jobs;

import app.cache.entity.DraftEntity;

import java.util.function.Predicate;

public final class KeyEqualsFilter implements Predicate {

    public KeyEqualsFilter(String str) {
        expectedKey = str;
    }

    public final String expectedKey;

    @Override
    public final boolean test(Object obj) {
        return ((DraftEntity) obj).uniqueId.equals(expectedKey);
    }
}
