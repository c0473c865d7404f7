/*
 * RxJava completion action: once the upstream finishes without error, it sets a success LoadState
 * on the presenter's events holder.
 */
package app.cases.overview;

public final class EmitEmptyAction implements io.reactivex.functions.Action {
    public final CaseDetailViewModel presenter;

    public EmitEmptyAction(CaseDetailViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        CaseDetailViewModel presenter = this.presenter;

        presenter.events.setValue(LoadState.success());
    }
}
