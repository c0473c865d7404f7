/*
 * Negative-button handler for the delete dialog opened from a document row. It only cancels the
 * dialog.
 */
package app.ui.document.adapter;

import android.content.DialogInterface;

public final class DocumentViewHolderDismissListener implements DialogInterface.OnClickListener {

	public static final DocumentViewHolderDismissListener INSTANCE = new DocumentViewHolderDismissListener();

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}
}
