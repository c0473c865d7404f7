/*
 * Positive-button handler of the draft delete dialog: it builds a new DraftEntity from the row's
 * item, applies a marked update for it through DraftDao, and hands it on to DraftDeleteCallback.
 */
package app.ui.draft.handler;

import android.content.DialogInterface;

import app.cache.entity.DraftEntity;
import app.data.dao.DraftDao;

import com.ixtadex.inspect4all.installed.main.fragment.draft.DraftViewHolder;

public final class DraftDeleteListener implements DialogInterface.OnClickListener {

    public final DraftViewHolder viewHolder;

    public DraftDeleteListener(final DraftViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The same new object goes to both the update and the callback, so a later undo acts on it
        // rather than on the item bound to the holder.
        DraftEntity entity = new DraftEntity((DraftEntity) this.viewHolder.item);
        new DraftDao(this.viewHolder.getContext()).applyMarkedUpdate(entity, new DraftDeleteCallback(this.viewHolder, entity));
    }
}
