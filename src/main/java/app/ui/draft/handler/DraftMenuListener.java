package app.ui.draft.handler;

import android.view.MenuItem;

import app.cache.entity.DraftEntity;
import app.model.MediaEntry;

import com.ixtadex.inspect4all.installed.main.fragment.draft.DraftViewHolder;
import com.ixtadex.inspect4all.prominus.R;

import f.b.h.p0;

/**
 * Popup menu handler for a draft row.
 */
public final class DraftMenuListener implements p0.a {

    public final DraftViewHolder viewHolder;

    public DraftMenuListener(final DraftViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
        DraftViewHolder holder = this.viewHolder;

        // Only delete is handled; returning false leaves other items to other handlers.
        if (item.getItemId() == R.id.draft_item_delete) {
            // holder.entity must be a MediaEntry, or this cast throws.
            DraftEntity entity = (MediaEntry) holder.entity;
            f.b.c.i_2.a builder = new f.b.c.i_2.a(holder.getContext());

            // The dialog text depends on whether the draft is syncable.
            if (entity.isSyncable()) {
                builder.b(R.string.view_draft_delete);
            } else {
                builder.e(R.string.view_draft_delete);
                builder.b(R.string.view_draft_delete_rationale_default);
            }

            // Nothing is deleted until the user confirms in this dialog.
            builder.d(R.string.generic_action_delete, new DraftDeleteListener(holder));
            builder.c(R.string.generic_response_cancel, DraftCancelListener.instance);
            builder.a().show();
            return true;
        }
        return false;
    }
}
