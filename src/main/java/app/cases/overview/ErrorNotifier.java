package app.cases.overview;

public final class ErrorNotifier implements h.b.q.b_2<Throwable> {
    public final CaseDetailViewModel presenter;

    public ErrorNotifier(CaseDetailViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        CaseDetailViewModel presenter = this.presenter;

        // Posts the error as a failure state on events, the same as ErrorForwarder.
        presenter.events.j(LoadState.failure(error));
    }
}
