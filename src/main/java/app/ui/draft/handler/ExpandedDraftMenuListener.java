/*
 * Popup menu handler for an expanded draft item, matching the list-row version but built on the
 * platform PopupMenu rather than the AppCompat one. Only the delete entry is consumed: it opens a
 * confirm dialog wired to ExpandedDraftDeleteListener and the shared ExpandedDraftCancelListener,
 * and any other item returns false.
 */
package app.ui.draft.handler;

import androidx.appcompat.app.AlertDialog;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.cache.entity.DraftEntity;
import app.model.MediaEntry;

import com.ixtadex.inspect4all.installed.main.fragment.draft.ExpandedDraftItem;
import com.ixtadex.inspect4all.prominus.R;

public final class ExpandedDraftMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final ExpandedDraftItem item;

    public ExpandedDraftMenuListener(final ExpandedDraftItem item) {
        this.item = item;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
        ExpandedDraftItem expandedItem = this.item;

        if (item.getItemId() == R.id.draft_item_delete) {
            DraftEntity entity = (MediaEntry) expandedItem.getEntity();
            AlertDialog.Builder builder = new AlertDialog.Builder(expandedItem.getContext());

            // When the draft is syncable, the prompt stands alone as the message; otherwise it
            // becomes the title and a default rationale is shown as the message.
            if (entity.isSyncable()) {
                builder.setMessage(R.string.view_draft_delete);
            }
            else {
                builder.setTitle(R.string.view_draft_delete);
                builder.setMessage(R.string.view_draft_delete_rationale_default);
            }

            builder.setPositiveButton(R.string.generic_action_delete, new ExpandedDraftDeleteListener(expandedItem));
            builder.setNegativeButton(R.string.generic_response_cancel, ExpandedDraftCancelListener.instance);
            builder.create().show();
            return true;
        }
        return false;
    }
}
