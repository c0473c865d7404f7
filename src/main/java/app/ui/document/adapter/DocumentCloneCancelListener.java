/*
 * Negative-button handler for the clone confirmation dialog. It only cancels the dialog, so
 * nothing is cloned and no sync is requested.
 */
package app.ui.document.adapter;

import android.content.DialogInterface;

public final class DocumentCloneCancelListener implements DialogInterface.OnClickListener {

	public static final DocumentCloneCancelListener INSTANCE = new DocumentCloneCancelListener();

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}
}
