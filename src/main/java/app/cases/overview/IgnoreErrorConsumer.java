package app.cases.overview;

/**
 * Accepts any Throwable and drops it, so errors reach no observer.
 */
public final class IgnoreErrorConsumer implements h.b.q.b_2<Throwable> {
    public final GroupListViewModel source;

    public IgnoreErrorConsumer(GroupListViewModel source) {
        this.source = source;
    }

    @Override
    public void accept(Throwable ignored) {
        // Errors are deliberately ignored.
    }
}
