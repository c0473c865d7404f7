package app.location.model;

/**
 * Callback with no behaviour, shared through INSTANCE.
 */
public final class NoOpMapCallback implements b.e.a.b.k.a.b_2 {
    public static final NoOpMapCallback INSTANCE = new NoOpMapCallback();

}
