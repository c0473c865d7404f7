package app.draft;

import app.ui.PermissionFragment;

import app.deeplink2.DraftLocator;

import app.location.track.LocationTracker;
import app.location.track.TrackingTarget;

import com.ixtadex.inspect4all.editor.draft.helper.location.LocationNotAvailableException;
import com.ixtadex.inspect4all.prominus.R;

import java.util.Objects;

/**
 * Collects the location data.
 */
public final class LocationLookupTask implements PermissionFragment.PermissionCallback {
    public final DraftEditorFragment owner;
    public final String label;

    public LocationLookupTask(DraftEditorFragment draftEditorFragment, String str) {
        this.owner = draftEditorFragment;
        this.label = str;
    }

    @Override
    public final void onGranted() {
        DraftEditorFragment draftEditorFragment = this.owner;
        String str = this.label;
        Objects.requireNonNull(draftEditorFragment);
        try {
            // The tracker comes from the static cache, so its listener is replaced on every grant
            // and only the newest LocationCallback receives fixes; it looks up the fix's address.
            TrackingTarget target = DraftLocator.getController(draftEditorFragment.getContext());
            LocationCallback locationCallback = new LocationCallback(draftEditorFragment, str);
            LocationTracker tracker = (LocationTracker) target;
            tracker.listener = locationCallback;
            tracker.start();
        } catch (LocationNotAvailableException unused) {
            draftEditorFragment.sendResultAndToast(str, R.string.error_geo_unavailable);
        }
    }
}
