package app.cases.overview;

import app.model.ExtendedRecord;
import app.model.enums.Status2;

import i.a.t.j_2;

public final class IsClosedPredicate implements j_2<ExtendedRecord> {
    public static final IsClosedPredicate INSTANCE = new IsClosedPredicate();

    @Override
    public boolean a(ExtendedRecord entity) {
        // True only for CLOSED records; a null status gives false.
        return entity.status == Status2.CLOSED;
    }
}
