/*
 * Reloads records through queryWithDeleted(false), replaces the contents of the shared cachedCases
 * list, then posts the recomputed list to casesLiveData.
 */
package app.cases.overview;

import app.cache.function.EntityList;
import app.model.ExtendedRecord;

public final class RefreshListTask implements Runnable {
    public final CaseListViewModel model;

    public RefreshListTask(CaseListViewModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        CaseListViewModel model = this.model;

        EntityList<ExtendedRecord> records = model.filterRepository.queryWithDeleted(false);

        // Clear and refill run under cachedCases' monitor, so code that locks the same list sees
        // the old or the new contents, not a mix.
        synchronized (model.cachedCases) {
            model.cachedCases.clear();
            model.cachedCases.addAll(records);
        }

        model.casesLiveData.postValue(model.getCases());
    }
}
