/*
 * Stand-in for io.nlopez.smartlocation.OnGeocodingListener (see SmartLocation). Direct geocoding
 * (name to location) is not used by the app, so nothing calls it.
 */
package io.nlopez.smartlocation;

import android.location.Location;

import java.util.List;

public interface OnGeocodingListener {
    void onLocationResolved(String name, List<Location> results);
}
