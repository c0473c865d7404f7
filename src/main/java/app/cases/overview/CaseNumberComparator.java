/*
 * Orders case records by number, with null numbers last in both directions.
 */
package app.cases.overview;

import java.util.Comparator;

import app.cache.entity.CaseEntity;
import app.model.ExtendedRecord;

public final class CaseNumberComparator implements Comparator {
    public final boolean ascending;

    public CaseNumberComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(Object o1, Object o2) {
        boolean asc = ascending;
        CaseEntity caseLeft = (ExtendedRecord) o1;
        CaseEntity caseRight = (ExtendedRecord) o2;

        // For non-null numbers, right compared to left is negated when ascending is true, giving
        // smaller numbers first; with ascending false it is kept, giving larger numbers first.
        return caseLeft.number == null ? (caseRight.number == null ? 0 : 1) : (caseRight.number == null ? -1 : caseRight.number.compareTo(caseLeft.number) * (asc ? -1 : 1));
    }
}
