package app.cases.overview;

public final class ErrorForwarder implements h.b.q.b_2<Throwable> {
    public final CaseDetailViewModel presenter;

    public ErrorForwarder(CaseDetailViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        CaseDetailViewModel presenter = this.presenter;

        // Wraps the error in a failure state and posts it on events.
        presenter.events.j(LoadState.failure(error));
    }
}
