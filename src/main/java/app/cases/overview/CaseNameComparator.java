package app.cases.overview;

import java.util.Comparator;

import app.cache.entity.CaseEntity;
import app.model.ExtendedRecord;

public final class CaseNameComparator implements Comparator {
    public final boolean descending;

    public CaseNameComparator(boolean descending) {
        this.descending = descending;
    }

    @Override
    public int compare(Object o1, Object o2) {
        CaseEntity l = (ExtendedRecord) o1;
        CaseEntity r = (ExtendedRecord) o2;

        // Null names always sort first. With descending true the case-insensitive order is
        // reversed, so "b" precedes "a".
        return l.name == null ? (r.name == null ? 0 : -1) : (r.name == null ? 1 : l.name.compareToIgnoreCase(r.name) * (descending ? -1 : 1));
    }
}
