/*
 * Error consumer that swallows each throwable it receives, so a failing stream ends without any
 * state change or report.
 */
package app.cases.overview;

public final class IgnoreErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {
    public final GroupListViewModel source;

    public IgnoreErrorConsumer(GroupListViewModel source) {
        this.source = source;
    }

    @Override
    public void accept(Throwable ignored) {
        // Errors are deliberately ignored.
    }
}
