package app.location.track;

import android.location.Location;

/**
 * Receives location updates.
 */
public interface LocationCallback {
    /**
     * @param location new location
     */
    void onLocationChanged(Location location);
}
