/*
 * Receives an emitted list and posts it to the view model's groupsLiveData; postValue lets this
 * run off the main thread.
 */
package app.cases.overview;

import java.util.List;

// Passes a received list on to the repository
public final class CaseListConsumer implements io.reactivex.functions.Consumer {
    public final GroupListViewModel presenter;

    public CaseListConsumer(GroupListViewModel p) {
        this.presenter = p;
    }

    @Override
    public void accept(Object obj) {
        List list = (List) obj;
        presenter.groupsLiveData.postValue(list);
    }
}
