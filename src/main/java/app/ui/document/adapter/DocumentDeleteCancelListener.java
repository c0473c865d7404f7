/*
 * Negative-button handler for the delete confirmation dialog. It only cancels the dialog, so the
 * document stays untouched.
 */
package app.ui.document.adapter;

import android.content.DialogInterface;

public final class DocumentDeleteCancelListener implements DialogInterface.OnClickListener {

	public static final DocumentDeleteCancelListener INSTANCE = new DocumentDeleteCancelListener();

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}
}
