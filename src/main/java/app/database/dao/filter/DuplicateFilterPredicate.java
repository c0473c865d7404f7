package app.database.dao.filter;

import app.cache.function.EntityList;
import app.cache.entity.BaseEntity;

import i.a.t.j_2;
import i.a.u.i0;
import i.a.u.m0;
import i.a.u.o0;
import i.a.u.p_2;
import i.a.u.r;
import i.a.u.s;

import java.util.ArrayList;

/**
 * Lets an incoming entry through unless it has a stored equal copy that it may not replace.
 */
public final class DuplicateFilterPredicate implements j_2 {

	public final EntityList entries;

	@Override
	public final boolean a(Object val) {
		ArrayList list = this.entries;
		BaseEntity entry = (BaseEntity) val;
		// Entries with no stored counterpart pass without the replaceable check.
		if (list.contains(entry)) {
			m0 stream = h.b.s.a.F(list);
			j_2 isSameEntry = (j_2<BaseEntity>) entry::equals;
			m0 sameEntries = stream.i(isSameEntry);
			j_2 isReplaceable = new ReplaceablePredicate(entry);
			i.a.u.a pipeline = (i0) sameEntries;
			r matchKind = r.ALL;
			// every stored copy of the entry has to be replaceable by it
			if (!(Boolean) pipeline.d(new s<>(o0.REFERENCE, matchKind, () -> new p_2(matchKind, isReplaceable)))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Keeps a reference to the given list, so later changes to that list change the result.
	 */
	public DuplicateFilterPredicate(EntityList entries) {
		this.entries = entries;
	}
}
