/*
 * Runs after a draft delete from a list row has been applied, and shows a snackbar that confirms
 * the delete and offers undo.
 */
package app.ui.draft.handler;

import app.cache.entity.DraftEntity;
import app.cache.task.ResultListener;
import app.helpers.AppHelper;

import com.ixtadex.inspect4all.installed.main.fragment.draft.DraftViewHolder;
import com.ixtadex.inspect4all.prominus.R;

public final class DraftDeleteCallback implements ResultListener {
    public final DraftViewHolder viewHolder;
    public final DraftEntity entity;

    public DraftDeleteCallback(final DraftViewHolder viewHolder, final DraftEntity entity) {
        this.viewHolder = viewHolder;
        this.entity = entity;
    }

    @Override
    public final void onResult(final boolean result) {
        // The undo action receives this same row and entity object, so undoing rewrites exactly
        // the object that was marked.
        AppHelper.showSnackbarAction(this.viewHolder.itemView, R.string.view_draft_delete_success, R.string.generic_action_undo, 0, new DraftUndoCallback(this.viewHolder, this.entity));
    }
}
