/*
 * Stand-in for io.nlopez.smartlocation.OnReverseGeocodingListener (see SmartLocation).
 */
package io.nlopez.smartlocation;

import android.location.Address;
import android.location.Location;

import java.util.List;

public interface OnReverseGeocodingListener {
    /** Called on the main thread; results is empty when nothing was found or the lookup failed. */
    void onAddressResolved(Location original, List<Address> results);
}
