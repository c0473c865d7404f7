/*
 * Stand-in for io.nlopez.smartlocation.geocoding.providers.AndroidGeocodingProvider (see
 * SmartLocation): reverse geocoding with the platform Geocoder on a background thread, the
 * results handed to the listener on the main thread.
 */
package io.nlopez.smartlocation.geocoding.providers;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.nlopez.smartlocation.OnGeocodingListener;
import io.nlopez.smartlocation.OnReverseGeocodingListener;
import io.nlopez.smartlocation.geocoding.GeocodingProvider;

public class AndroidGeocodingProvider implements GeocodingProvider {
    private final Locale locale;
    private final Map<Location, Integer> pending = new LinkedHashMap<>();
    private Context context;
    private volatile boolean stopped;

    public AndroidGeocodingProvider() {
        this(Locale.getDefault());
    }

    public AndroidGeocodingProvider(Locale locale) {
        this.locale = locale;
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void addLocation(Location location, int maxResults) {
        pending.put(location, maxResults);
    }

    /**
     * The direct-geocoding listener is ignored, so only the locations queued with addLocation are
     * resolved. The library's provider also takes names for direct geocoding and reports them
     * through that listener.
     */
    @Override
    public void start(OnGeocodingListener geocodingListener, final OnReverseGeocodingListener reverseGeocodingListener) {
        stopped = false;
        final Map<Location, Integer> work = new LinkedHashMap<>(pending);
        pending.clear();
        final Geocoder geocoder = new Geocoder(context, locale);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (final Map.Entry<Location, Integer> entry : work.entrySet()) {
                    List<Address> found;
                    try {
                        found = geocoder.getFromLocation(entry.getKey().getLatitude(),
                                entry.getKey().getLongitude(), entry.getValue());
                    } catch (IOException | IllegalArgumentException e) {
                        found = null;
                    }
                    final List<Address> results = found != null ? found : new ArrayList<Address>();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!stopped && reverseGeocodingListener != null) {
                                reverseGeocodingListener.onAddressResolved(entry.getKey(), results);
                            }
                        }
                    });
                }
            }
        }, "AndroidGeocodingProvider").start();
    }

    @Override
    public void stop() {
        stopped = true;
    }
}
