package app.database.dao.filter;

import app.cache.entity.BaseEntity;

import i.a.t.j_2;

public final class ReplaceablePredicate implements j_2 {
	public final BaseEntity updateEntry;

	@Override
	public final boolean a(Object val) {
		BaseEntity updateEntry = this.updateEntry;
		BaseEntity storedEntry = (BaseEntity) val;
		// Reads as (newer and updatable) or overwritable, so an overwritable stored entry is
		// replaceable whatever its age.
		return updateEntry.isNewerThan(storedEntry) && storedEntry.isUpdatable() || storedEntry.isOverwritable();
	}

	public ReplaceablePredicate(BaseEntity updateEntry) {
		this.updateEntry = updateEntry;
	}
}
