package app.draft;

import app.helpers.AppHelper;
import app.ui.PermissionFragment;

/**
 * Listener for the follow up option that registers the callback id and
 * starts the e-mail picker when permission is granted
 */
public final class FollowUpCallback implements PermissionFragment.PermissionCallback {
	public final String draftId;
	public final DraftEditorFragment presenter;

	public FollowUpCallback(DraftEditorFragment presenter, final String id) {
		this.presenter = presenter;
		this.draftId = id;
	}

	/**
	 * The id is registered under request code 6 before the picker starts, so the pick result can
	 * be matched to draftId. If a different id already holds 6, this throws IllegalStateException.
	 */
	@Override
	public final void onGranted() {
		// 6 is the request code of the follow up pick
		presenter.callbacks.registerCallback(draftId, 6);
		presenter.startActivityForResult(AppHelper.createEmailPickIntent(), 6);
	}
}
