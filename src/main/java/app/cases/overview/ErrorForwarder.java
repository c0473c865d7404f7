/*
 * Error consumer for an RxJava subscription: wraps the throwable in a failure LoadState and sets
 * it on the presenter's events holder.
 */
package app.cases.overview;

public final class ErrorForwarder implements io.reactivex.functions.Consumer<Throwable> {
    public final CaseDetailViewModel presenter;

    public ErrorForwarder(CaseDetailViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        CaseDetailViewModel presenter = this.presenter;

        presenter.events.setValue(LoadState.failure(error));
    }
}
