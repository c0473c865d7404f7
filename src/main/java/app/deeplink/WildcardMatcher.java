package app.deeplink;

import i.a.t.j_2;

/**
 * Accepts the wildcard entries of a deep link pattern.
 */
public final class WildcardMatcher implements j_2 {
    /**
     * True only for the exact entry "?"; a non-String entry throws ClassCastException.
     */
    public static final WildcardMatcher INSTANCE = new WildcardMatcher();

    @Override
    public final boolean a(Object obj) {
        return ((String) obj).equals("?");
    }
}
