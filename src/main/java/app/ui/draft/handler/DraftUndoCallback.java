/*
 * Snackbar undo action for a draft deleted from a list row: it clears the entity's deleted flag,
 * writes the entity back through DraftDao with no result listener, and closes the snackbar.
 */
package app.ui.draft.handler;

import app.cache.entity.DraftEntity;
import app.data.dao.DraftDao;
import app.ui.SnackbarAction;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.inspect4all.installed.main.fragment.draft.DraftViewHolder;

public final class DraftUndoCallback implements SnackbarAction {

    public final DraftViewHolder viewHolder;
    public final DraftEntity entity;

    public DraftUndoCallback(final DraftViewHolder viewHolder, final DraftEntity entity) {
        this.viewHolder = viewHolder;
        this.entity = entity;
    }

    @Override
    public final void onSnackbarAction(final Snackbar snackbar) {
        this.entity.deleted = false;
        new DraftDao(this.viewHolder.getContext()).applyUpdate(this.entity, null);
        snackbar.dismiss();
    }
}
