/*
 * Turns a stream error into LoadState.failure carrying that throwable and writes it to the same
 * events holder the success actions use.
 */
package app.cases.overview;

public final class ErrorNotifier implements io.reactivex.functions.Consumer<Throwable> {
    public final CaseDetailViewModel presenter;

    public ErrorNotifier(CaseDetailViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        CaseDetailViewModel presenter = this.presenter;

        presenter.events.setValue(LoadState.failure(error));
    }
}
