/*
 * Stand-in for io.nlopez.smartlocation.location.LocationProvider (see SmartLocation).
 */
package io.nlopez.smartlocation.location;

import android.content.Context;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.location.config.LocationParams;

public interface LocationProvider {
    /**
     * Only a context is passed; the library's init also hands the provider a logger.
     */
    void init(Context context);

    void start(OnLocationUpdatedListener listener, LocationParams params, boolean singleUpdate);

    void stop();
}
