/*
 * Sorts group members so the one named preferredLabel comes first and the rest follow in natural,
 * case-sensitive name order.
 */
package app.cases.overview;

import app.cache.entity.GroupMemberEntity;

import java.util.Comparator;
import java.util.Objects;

public final class PreferredFirstComparator implements Comparator<GroupMemberEntity> {
    public final String preferredLabel;

    public PreferredFirstComparator(String preferredLabel) {
        this.preferredLabel = preferredLabel;
    }

    @Override
    public int compare(GroupMemberEntity a, GroupMemberEntity b) {
        // a's name is checked first and must be non-null; with preferredLabel "Me", ("Me","Ann")
        // gives -1, ("Ann","Me") gives 1, and ("Ann","Bob") compares names.
        if (Objects.requireNonNull(a.name).equals(preferredLabel)) {
            return -1;
        } else if (Objects.equals(b.name, preferredLabel)) {
            return 1;
        } else {
            return a.name.compareTo(Objects.requireNonNull(b.name));
        }
    }
}
