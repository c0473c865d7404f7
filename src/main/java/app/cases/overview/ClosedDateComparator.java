/*
 * Orders case records by their closed value for a sort, with the direction taken from the flag and
 * nulls last in both directions.
 */
package app.cases.overview;

import java.util.Comparator;

import app.cache.entity.CaseEntity;
import app.model.ExtendedRecord;

public final class ClosedDateComparator implements Comparator {
    public final boolean ascending;

    public ClosedDateComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(Object o1, Object o2) {
        boolean asc = ascending;
        // Both arguments must be ExtendedRecord, or the cast throws a ClassCastException.
        CaseEntity caseLeft = (ExtendedRecord) o1;
        CaseEntity caseRight = (ExtendedRecord) o2;

        // Sorts by the closed field. Null values always go last, and with ascending true, smaller
        // values come first.
        return caseLeft.closed == null ? (caseRight.closed == null ? 0 : 1) : (caseRight.closed == null ? -1 : caseRight.closed.compareTo(caseLeft.closed) * (asc ? -1 : 1));
    }
}
