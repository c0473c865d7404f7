/*
 * Handles the popup menu of a draft row. Only the delete entry is consumed: it opens a confirm
 * dialog whose delete button leads to DraftDeleteListener and whose cancel button uses the shared
 * DraftCancelListener. Any other menu item returns false so that other handling can take it.
 */
package app.ui.draft.handler;

import androidx.appcompat.app.AlertDialog;

import android.view.MenuItem;

import app.cache.entity.DraftEntity;
import app.model.MediaEntry;

import com.ixtadex.inspect4all.installed.main.fragment.draft.DraftViewHolder;
import com.ixtadex.inspect4all.prominus.R;

import androidx.appcompat.widget.PopupMenu;

public final class DraftMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final DraftViewHolder viewHolder;

    public DraftMenuListener(final DraftViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
        DraftViewHolder holder = this.viewHolder;

        if (item.getItemId() == R.id.draft_item_delete) {
            DraftEntity entity = (MediaEntry) holder.item;
            AlertDialog.Builder builder = new AlertDialog.Builder(holder.getContext());

            // A syncable draft gets the delete prompt as the message only; any other draft gets it
            // as the title, with a default rationale as the message.
            if (entity.isSyncable()) {
                builder.setMessage(R.string.view_draft_delete);
            } else {
                builder.setTitle(R.string.view_draft_delete);
                builder.setMessage(R.string.view_draft_delete_rationale_default);
            }

            builder.setPositiveButton(R.string.generic_action_delete, new DraftDeleteListener(holder));
            builder.setNegativeButton(R.string.generic_response_cancel, DraftCancelListener.instance);
            builder.create().show();
            return true;
        }
        return false;
    }
}
