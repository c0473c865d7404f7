/*
 * Orders group tabs by group name, ignoring case. Both arguments must be GroupTab, and a null
 * group name on the left throws.
 */
package app.cases.overview;

import java.util.Comparator;

import app.overview.tab.GroupTab;

public final class TitleComparator implements Comparator {
    public static final TitleComparator INSTANCE = new TitleComparator();

    @Override
    public int compare(Object o1, Object o2) {
        GroupTab gr1 = (GroupTab) o1;
        GroupTab gr2 = (GroupTab) o2;

        return gr1.groupName.compareToIgnoreCase(gr2.groupName);
    }
}
