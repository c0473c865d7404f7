/*
 * Delete-button handler of the expanded draft's confirm dialog. It builds a new DraftEntity from
 * the item's entity, applies a marked update through DraftDao, and passes that same object to
 * ExpandedDraftDeleteCallback so that a later undo acts on it.
 */
package app.ui.draft.handler;

import android.content.DialogInterface;

import app.cache.entity.DraftEntity;
import app.data.dao.DraftDao;

import com.ixtadex.inspect4all.installed.main.fragment.draft.ExpandedDraftItem;

public final class ExpandedDraftDeleteListener implements DialogInterface.OnClickListener {

    public final ExpandedDraftItem item;

    public ExpandedDraftDeleteListener(final ExpandedDraftItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        DraftEntity entity = new DraftEntity(this.item.getEntity());
        new DraftDao(this.item.getContext()).applyMarkedUpdate(entity, new ExpandedDraftDeleteCallback(this.item, entity));
    }
}
