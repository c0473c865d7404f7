/*
 * Undo action on the expanded view's delete snackbar: it sets the entity's deleted flag back to
 * false, writes the entity through DraftDao with no listener, then dismisses the snackbar.
 */
package app.ui.draft.handler;

import android.widget.LinearLayout;

import app.cache.entity.DraftEntity;
import app.data.dao.DraftDao;
import app.ui.SnackbarAction;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.inspect4all.installed.main.fragment.draft.ExpandedDraftItem;

public final class ExpandedDraftUndoCallback implements SnackbarAction {

    public final ExpandedDraftItem item;
    public final DraftEntity entity;

    public ExpandedDraftUndoCallback(final ExpandedDraftItem item, final DraftEntity entity) {
        this.item = item;
        this.entity = entity;
    }

    @Override
    public final void onSnackbarAction(final Snackbar snackbar) {
        // The item is used only for its context, so a LinearLayout reference is enough here.
        LinearLayout expandedItem = this.item;
        DraftEntity entity = this.entity;

        entity.deleted = false;
        new DraftDao(expandedItem.getContext()).applyUpdate(entity, null);
        snackbar.dismiss();
    }
}
