/*
 * Stateless dialog button handler that cancels its dialog; the expanded draft view shares one
 * static instance across its dialogs.
 */
package app.ui.draft.handler;

import android.content.DialogInterface;

public final class ExpandedDraftCancelListener implements DialogInterface.OnClickListener {

    public final static ExpandedDraftCancelListener instance = new ExpandedDraftCancelListener();

    public ExpandedDraftCancelListener() { }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
