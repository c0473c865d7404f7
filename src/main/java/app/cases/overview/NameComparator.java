/*
 * Orders groups by name in natural, case-sensitive String order; a group with a null name makes
 * compare throw NullPointerException.
 */
package app.cases.overview;

import app.cache.entity.GroupEntity;

import java.util.Comparator;
import java.util.Objects;

public final class NameComparator implements Comparator<GroupEntity> {
    public static final NameComparator INSTANCE = new NameComparator();

    @Override
    public int compare(GroupEntity a, GroupEntity b) {
        return Objects.requireNonNull(a.name).compareTo(Objects.requireNonNull(b.name));
    }
}
