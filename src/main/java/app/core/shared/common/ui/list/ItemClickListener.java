/*
 * Callback interface that receives the clicked holder itself, not the item, so it reads item or
 * position from there.
 */
package app.core.shared.common.ui.list;

import app.cache.entity.BaseEntity;

/**
 * Receives the clicks on the rows of a list.
 */
public interface ItemClickListener<T extends BaseEntity> {

    void onItemClick(CaseNoteViewHolderBase<T> holder);
}
