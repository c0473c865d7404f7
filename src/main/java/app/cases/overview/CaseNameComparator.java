package app.cases.overview;

import java.util.Comparator;

import app.cache.entity.CaseEntity;
import app.model.ExtendedRecord;

public final class CaseNameComparator implements Comparator {
    public final boolean ascending;

    public CaseNameComparator(boolean ascending) {
        this.ascending = ascending;
    }

    @Override
    public int compare(Object o1, Object o2) {
        boolean asc = ascending;
        CaseEntity l = (ExtendedRecord) o1;
        CaseEntity r = (ExtendedRecord) o2;

        // Null names always sort first. With ascending true the case-insensitive order is
        // reversed, so "b" precedes "a".
        return l.name == null ? (r.name == null ? 0 : -1) : (r.name == null ? 1 : l.name.compareToIgnoreCase(r.name) * (asc ? -1 : 1));
    }
}
