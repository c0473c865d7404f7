package app.deeplink;

import java.util.function.Predicate;

/**
 * Accepts the wildcard entries of a deep link pattern.
 */
public final class WildcardMatcher implements Predicate {
    /**
     * True only for the exact entry "?"; a non-String entry throws ClassCastException.
     */
    public static final WildcardMatcher INSTANCE = new WildcardMatcher();

    @Override
    public final boolean test(Object obj) {
        return ((String) obj).equals("?");
    }
}
