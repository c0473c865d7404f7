/*
 * Selects records that are still open and whose assigneeId or userId equals the view model's
 * currentUserId, which is read each time test runs.
 */
package app.cases.overview;

import app.model.ExtendedRecord;
import app.model.enums.Status2;

import java.util.function.Predicate;

public final class OpenMatchPredicate implements Predicate<ExtendedRecord> {
    public final CaseListViewModel model;

    public OpenMatchPredicate(CaseListViewModel model) {
        this.model = model;
    }

    @Override
    public boolean test(ExtendedRecord entity) {
        CaseListViewModel model = this.model;

        // A null id on the record fails only its own branch instead of throwing; if currentUserId
        // is null, neither branch can match.
        return entity.status != Status2.CLOSED &&
                ((entity.assigneeId != null && entity.assigneeId.equals(model.currentUserId)) ||
                        (entity.userId != null && entity.userId.equals(model.currentUserId)));
    }
}
