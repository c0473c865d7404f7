/*
 * Shared FileCallback instance with no behavior, usable as the non-null flag that deleteFiltered
 * checks.
 */
package app.storage;

public final class NoOpFileCallback implements FileStorage.FileCallback {

    public static final NoOpFileCallback instance = new NoOpFileCallback();
}
