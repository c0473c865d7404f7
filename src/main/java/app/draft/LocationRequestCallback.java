/*
 * Once location permission is granted, starts a location tracker whose fix goes to a
 * LocationFixCallback tied to this callback id. If no location source is available, the id gets an
 * error result and a toast instead.
 */
package app.draft;

import app.deeplink2.DraftLocator;
import app.location.track.LocationTracker;
import app.location.track.TrackingTarget;
import app.ui.PermissionFragment;

import com.ixtadex.inspect4all.editor.draft.helper.location.LocationNotAvailableException;
import com.ixtadex.inspect4all.prominus.R;

/**
 * Permission callback that starts the location tracking once granted
 */
public final class LocationRequestCallback implements PermissionFragment.PermissionCallback {
	public final String draftId;
	public final DraftEditorFragment presenter;

	public LocationRequestCallback(DraftEditorFragment presenter, String draftId) {
		this.presenter = presenter;
		this.draftId = draftId;
	}

	@Override
	public final void onGranted() {
		try {
			// DraftLocator supplies the tracking controller; its failure lands in the catch below.
			final TrackingTarget target = DraftLocator.getController(presenter.getContext());
			final LocationFixCallback resultCallback = new LocationFixCallback(presenter, draftId);
			final LocationTracker tracker = (LocationTracker) target;
			// The listener is attached before start so the first fix already reaches the callback
			// for this id.
			tracker.listener = resultCallback;
			tracker.start();
		} catch (LocationNotAvailableException e) {
			// Report the unavailable location back to the caller id
			presenter.sendResultAndToast(draftId, R.string.error_geo_unavailable);
		}
	}
}
