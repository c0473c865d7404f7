/*
 * After a draft delete from the expanded view has been applied, shows a snackbar confirming it
 * with an undo action. The item view itself anchors the snackbar, and undo gets the same item and
 * entity.
 */
package app.ui.draft.handler;

import app.cache.entity.DraftEntity;
import app.cache.task.ResultListener;
import app.helpers.AppHelper;

import com.ixtadex.inspect4all.installed.main.fragment.draft.ExpandedDraftItem;
import com.ixtadex.inspect4all.prominus.R;

public final class ExpandedDraftDeleteCallback implements ResultListener {

    public final ExpandedDraftItem item;
    public final DraftEntity entity;

    public ExpandedDraftDeleteCallback(final ExpandedDraftItem item, final DraftEntity entity) {
        this.item = item;
        this.entity = entity;
    }

    @Override
    public final void onResult(final boolean result) {
        ExpandedDraftItem item = this.item;
        DraftEntity entity = this.entity;

        AppHelper.showSnackbarAction(item, R.string.view_draft_delete_success, R.string.generic_action_undo, 0, new ExpandedDraftUndoCallback(item, entity));
    }
}
