/*
 * On completion of the stream it is attached to, sets LoadState.success() on the presenter's
 * events holder, replacing whatever state was there.
 */
package app.cases.overview;

public final class EmptyResultAction implements io.reactivex.functions.Action {
    public final CaseDetailViewModel presenter;

    public EmptyResultAction(CaseDetailViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        CaseDetailViewModel presenter = this.presenter;

        presenter.events.setValue(LoadState.success());
    }
}
