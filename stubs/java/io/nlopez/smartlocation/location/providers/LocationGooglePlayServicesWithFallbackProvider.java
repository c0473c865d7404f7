/*
 * Stand-in for io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesWithFallbackProvider
 * (see SmartLocation). Play services are not used: this always takes the library's fallback, the
 * platform LocationManager, with the best enabled provider for the requested accuracy.
 */
package io.nlopez.smartlocation.location.providers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.location.LocationProvider;
import io.nlopez.smartlocation.location.config.LocationParams;

@SuppressLint("MissingPermission")
public class LocationGooglePlayServicesWithFallbackProvider implements LocationProvider {
    private Context context;
    private LocationManager locationManager;
    private LocationListener activeListener;

    public LocationGooglePlayServicesWithFallbackProvider(Context context) {
        this.context = context;
    }

    @Override
    public void init(Context context) {
        if (this.context == null) {
            this.context = context;
        }
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void start(final OnLocationUpdatedListener listener, LocationParams params, final boolean singleUpdate) {
        stop();
        Criteria criteria = new Criteria();
        // A boolean picks fine or coarse, where the library maps each of its LocationAccuracy
        // levels onto Criteria.
        criteria.setAccuracy(params.isHighAccuracy() ? Criteria.ACCURACY_FINE : Criteria.ACCURACY_COARSE);
        String provider = locationManager.getBestProvider(criteria, true);
        if (provider == null) {
            provider = LocationManager.GPS_PROVIDER;
        }
        activeListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (singleUpdate) {
                    stop();
                }
                listener.onLocationUpdated(location);
            }

            @Override
            public void onStatusChanged(String name, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String name) {
            }

            @Override
            public void onProviderDisabled(String name) {
            }
        };
        if (singleUpdate) {
            locationManager.requestSingleUpdate(provider, activeListener, Looper.getMainLooper());
        } else {
            locationManager.requestLocationUpdates(provider, params.getInterval(), params.getDistance(),
                    activeListener, Looper.getMainLooper());
        }
    }

    @Override
    public void stop() {
        if (locationManager != null && activeListener != null) {
            locationManager.removeUpdates(activeListener);
        }
        activeListener = null;
    }
}
