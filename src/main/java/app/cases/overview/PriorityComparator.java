/*
 * Orders case records by their priority enum in the direction of the flag, and breaks ties by
 * name.
 */
package app.cases.overview;

import java.util.Comparator;

import app.cache.entity.CaseEntity;
import app.model.ExtendedRecord;

public final class PriorityComparator implements Comparator {
    public final boolean ascending;

    public PriorityComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(Object o1, Object o2) {
        boolean asc = ascending;
        CaseEntity caseLeft = (ExtendedRecord) o1;
        CaseEntity caseRight = (ExtendedRecord) o2;

        // On equal priority, names always sort ascending whatever the flag says, with null names
        // first.
        if (caseLeft.priority.ordinal() == caseRight.priority.ordinal()) {
            return caseLeft.name == null ? (caseRight.name == null ? 0 : -1) : (caseRight.name == null ? 1 : caseLeft.name.compareToIgnoreCase(caseRight.name));
        } else {
            // With ascending true the natural order is negated. Ordinals 0 and 2 then put 2 first.
            return caseLeft.priority.compareTo(caseRight.priority) * (asc ? -1 : 1);
        }
    }
}
