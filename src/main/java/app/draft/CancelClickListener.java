package app.draft;

import android.content.DialogInterface;

/**
 * This is the oncancel listener that will cancel the dialog and nothing else
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
	/**
	 * Shared instance, since the listener keeps no state.
	 */
	public final static CancelClickListener INSTANCE = new CancelClickListener();

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Cancel rather than dismiss, so any cancel listener on the dialog also runs.
		dialog.cancel();
	}

}
