/*
 * Stand-in for io.nlopez.smartlocation.geocoding.GeocodingProvider (see SmartLocation).
 */
package io.nlopez.smartlocation.geocoding;

import android.content.Context;
import android.location.Location;

import io.nlopez.smartlocation.OnGeocodingListener;
import io.nlopez.smartlocation.OnReverseGeocodingListener;

public interface GeocodingProvider {
    /**
     * Takes only a context; the library's init also receives a logger.
     */
    void init(Context context);

    void addLocation(Location location, int maxResults);

    void start(OnGeocodingListener geocodingListener, OnReverseGeocodingListener reverseGeocodingListener);

    void stop();
}
