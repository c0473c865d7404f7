package app.database.dao.filter;

import app.cache.function.EntityList;
import app.cache.entity.BaseEntity;

import i.a.t.j_2;

/**
 * Passes values absent from entries, tested with contains on the list held here.
 */
public final class NotInCollectionPredicate implements j_2 {
	public final EntityList entries;

	@Override
	public final boolean a(Object val) {
		return !entries.contains((BaseEntity) val);
	}

	public NotInCollectionPredicate(EntityList entries) {
		this.entries = entries;
	}
}
