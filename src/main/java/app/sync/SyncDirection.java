/*
 * Declares the three constants CURRENT, PREVIOUS and NEXT, in that ordinal order.
 */
package app.sync;

public enum SyncDirection {
    CURRENT,
    PREVIOUS,
    NEXT
}
