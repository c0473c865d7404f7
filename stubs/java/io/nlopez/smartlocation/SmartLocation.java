/*
 * Stand-in for io.nlopez.smartlocation (mrmans0n/smart-location-lib), which is not served here.
 * Only the members the app calls exist: a builder, the location control (one fix or continuous
 * updates through a LocationProvider) and the geocoding control (reverse geocoding through a
 * GeocodingProvider). The work is done with Android's LocationManager and Geocoder.
 */
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Location;

import io.nlopez.smartlocation.geocoding.GeocodingProvider;
import io.nlopez.smartlocation.location.LocationProvider;
import io.nlopez.smartlocation.location.config.LocationParams;

/**
 * An instance is built only through Builder here; the library also offers the static
 * SmartLocation.with(Context).
 */
public class SmartLocation {
    public final Context context;
    /**
     * The flag is kept but handed to no provider, unlike the library, whose providers receive a
     * logger at init.
     */
    public final boolean loggingEnabled;

    SmartLocation(Context context, boolean loggingEnabled) {
        this.context = context;
        this.loggingEnabled = loggingEnabled;
    }

    public LocationControl location(LocationProvider provider) {
        return new LocationControl(this, provider);
    }

    public GeocodingControl geocoding(GeocodingProvider provider) {
        return new GeocodingControl(this, provider);
    }

    public static class Builder {
        private final Context context;
        private boolean loggingEnabled;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder logging(boolean enabled) {
            this.loggingEnabled = enabled;
            return this;
        }

        public SmartLocation build() {
            return new SmartLocation(context, loggingEnabled);
        }
    }

    /** Location updates: continuous by default, a single fix after {@link #oneFix()}. */
    public static class LocationControl {
        private final LocationProvider provider;
        /**
         * Always BEST_EFFORT: the library's config(LocationParams) setter is absent, so no other
         * preset can be chosen.
         */
        private LocationParams params = LocationParams.BEST_EFFORT;
        private boolean oneFix;

        public LocationControl(SmartLocation smartLocation, LocationProvider provider) {
            this.provider = provider;
            if (provider != null) {
                provider.init(smartLocation.context);
            }
        }

        public LocationControl oneFix() {
            this.oneFix = true;
            return this;
        }

        public void start(OnLocationUpdatedListener listener) {
            if (provider == null) {
                throw new RuntimeException("A provider must be initialized");
            }
            provider.start(listener, params, oneFix);
        }

        public void stop() {
            provider.stop();
        }
    }

    /** Reverse geocoding of the locations added with {@link #add(Location, int)}. */
    public static class GeocodingControl {
        private final GeocodingProvider provider;

        public GeocodingControl(SmartLocation smartLocation, GeocodingProvider provider) {
            this.provider = provider;
            if (provider != null) {
                provider.init(smartLocation.context);
            }
        }

        public GeocodingControl add(Location location, int maxResults) {
            provider.addLocation(location, maxResults);
            return this;
        }

        public void start(OnGeocodingListener directListener, OnReverseGeocodingListener reverseListener) {
            if (provider == null) {
                throw new RuntimeException("A provider must be initialized");
            }
            provider.start(directListener, reverseListener);
        }

        public void stop() {
            provider.stop();
        }
    }
}
