/*
 * Shared stateless predicate matching records whose status is exactly Status2.CLOSED, compared by
 * identity as enum constants allow.
 */
package app.cases.overview;

import app.model.ExtendedRecord;
import app.model.enums.Status2;

import java.util.function.Predicate;

public final class IsClosedPredicate implements Predicate<ExtendedRecord> {
    public static final IsClosedPredicate INSTANCE = new IsClosedPredicate();

    @Override
    public boolean test(ExtendedRecord entity) {
        return entity.status == Status2.CLOSED;
    }
}
