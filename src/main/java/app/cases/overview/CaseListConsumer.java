package app.cases.overview;

import java.util.List;

// Passes a received list on to the repository
public final class CaseListConsumer implements h.b.q.b_2 {
    public final CaseRepository presenter;

    public CaseListConsumer(CaseRepository p) {
        this.presenter = p;
    }

    @Override
    public void accept(Object obj) {
        // An emitted value that is not a List throws ClassCastException here.
        List list = (List) obj;
        presenter.casesLiveData.k(list);
    }
}
