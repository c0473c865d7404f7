package app.location.track;

import android.location.Location;

import io.nlopez.smartlocation.OnLocationUpdatedListener;

/**
 * Wraps a tracker so it can be handed to the location provider.
 */
public final class TrackerHolder implements OnLocationUpdatedListener {
    public final LocationTracker tracker;

    public TrackerHolder(LocationTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * The tracker asks for one fix, so tracking ends with it. The fix goes to the tracker's current
     * listener; without one it is dropped.
     */
    @Override
    public void onLocationUpdated(Location location) {
        tracker.running = false;
        if (tracker.listener != null) {
            tracker.listener.onLocationChanged(location);
        }
    }
}
