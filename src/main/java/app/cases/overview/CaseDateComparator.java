/*
 * Orders case records by deadline, with null deadlines last in both directions.
 */
package app.cases.overview;

import java.util.Comparator;

import app.cache.entity.CaseEntity;
import app.model.ExtendedRecord;

public final class CaseDateComparator implements Comparator {
    public final boolean ascending;

    public CaseDateComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(Object o1, Object o2) {
        boolean asc = ascending;
        CaseEntity caseLeft = (ExtendedRecord) o1;
        CaseEntity caseRight = (ExtendedRecord) o2;

        // With ascending true, the result is right compared to left, negated; when the left
        // deadline is earlier, that value is positive, becomes negative, and left sorts first.
        // With ascending false the sign stays, so later deadlines come first.
        return caseLeft.deadline == null ? (caseRight.deadline == null ? 0 : 1) : (caseRight.deadline == null ? -1 : caseRight.deadline.compareTo(caseLeft.deadline) * (asc ? -1 : 1));
    }
}
