/*
 * Dialog button handler that cancels the dialog it belongs to; since it keeps no state, the one
 * shared instance can serve every dialog.
 */
package app.ui.draft.handler;

import android.content.DialogInterface;

public final class DraftCancelListener implements DialogInterface.OnClickListener {

    public final static DraftCancelListener instance = new DraftCancelListener();

    public DraftCancelListener() {
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
