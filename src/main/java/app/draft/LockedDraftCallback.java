package app.draft;

import android.util.Log;

import app.cache.task.ResultListener;

/**
 * Listener that logs once the active draft lock call completes
 */
public final class LockedDraftCallback implements ResultListener {
	/**
	 * Shared instance, since the callback keeps no state.
	 */
	public final static LockedDraftCallback INSTANCE = new LockedDraftCallback();

	@Override
	public final void onResult(final boolean success) {
		// Logs whether or not the lock succeeded.
		Log.d("DraftEditor", "Locked active draft");
	}
}
