/*
 * Holds a one-element array with a single integer resource identifier.
 */
package app.res;

public final class ResourceIds {
    public static final int[] ids = { 2130968984 };
}
