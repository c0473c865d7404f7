/*
 * Runnable that recomputes the view model's case list through getCases() and posts it to
 * casesLiveData, without reloading the cached records.
 */
package app.cases.overview;

public final class NotifyStateTask implements Runnable {
    public final CaseListViewModel model;

    public NotifyStateTask(CaseListViewModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        CaseListViewModel model = this.model;

        model.casesLiveData.postValue(model.getCases());
    }
}
