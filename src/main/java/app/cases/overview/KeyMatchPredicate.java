/*
 * Matches records that are not closed and whose groupId equals the given key; a record without a
 * groupId never matches, and a null key matches nothing.
 */
package app.cases.overview;

import app.model.ExtendedRecord;
import app.model.enums.Status2;

import java.util.function.Predicate;

public final class KeyMatchPredicate implements Predicate<ExtendedRecord> {
    public final String key;

    public KeyMatchPredicate(String key) {
        this.key = key;
    }

    @Override
    public boolean test(ExtendedRecord entity) {
        return entity.status != Status2.CLOSED && entity.groupId != null && entity.groupId.equals(key);
    }
}
