package app.location.model;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Callback with no behaviour, shared through INSTANCE.
 */
public final class NoOpMapCallback implements GoogleMap.OnMarkerClickListener {
    public static final NoOpMapCallback INSTANCE = new NoOpMapCallback();

    /**
     * Returns false, so a marker tap keeps the map's default behaviour.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

}
