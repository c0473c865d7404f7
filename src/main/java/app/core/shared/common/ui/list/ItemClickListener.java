package app.core.shared.common.ui.list;

import app.cache.entity.BaseEntity;

/**
 * Receives taps on the rows of a list; the holder carries the tapped item.
 */
public interface ItemClickListener<T extends BaseEntity> {
    void onItemClick(CaseNoteViewHolderBase<T> viewHolder);
}
