package app.ui.draft.handler;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.cache.entity.DraftEntity;
import app.model.MediaEntry;

import com.ixtadex.inspect4all.installed.main.fragment.draft.ExpandedDraftItem;
import com.ixtadex.inspect4all.prominus.R;

/**
 * Popup menu handler for the expanded draft view. It mirrors the list row handler.
 */
public final class ExpandedDraftMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final ExpandedDraftItem item;

    public ExpandedDraftMenuListener(final ExpandedDraftItem item) {
        this.item = item;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
        ExpandedDraftItem expandedItem = this.item;

        // Only delete is handled; returning false leaves other items to other handlers.
        if (item.getItemId() == R.id.draft_item_delete) {
            // getEntity() must return a MediaEntry, or this cast throws.
            DraftEntity entity = (MediaEntry) expandedItem.getEntity();
            f.b.c.i_2.a builder = new f.b.c.i_2.a(expandedItem.getContext());

            // The dialog text depends on whether the draft is syncable.
            if (entity.isSyncable()) {
                builder.b(R.string.view_draft_delete);
            }
            else {
                builder.e(R.string.view_draft_delete);
                builder.b(R.string.view_draft_delete_rationale_default);
            }

            // Nothing is deleted until the user confirms in this dialog.
            builder.d(R.string.generic_action_delete, new ExpandedDraftDeleteListener(expandedItem));
            builder.c(R.string.generic_response_cancel, ExpandedDraftCancelListener.instance);
            builder.a().show();
            return true;
        }
        return false;
    }
}
