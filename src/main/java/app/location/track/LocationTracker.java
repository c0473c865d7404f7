package app.location.track;

import io.nlopez.smartlocation.SmartLocation;

/**
 * Starts continuous location updates through the given provider.
 */
public class LocationTracker implements TrackingTarget {
    public SmartLocation.LocationControl provider;
    public LocationCallback listener;
    public boolean running;

    public LocationTracker(SmartLocation.LocationControl provider) {
        this.provider = provider;
    }

    /**
     * Starts tracking the location.
     */
    public final void start() {
        // Set before the provider call, so running is already true if that call throws.
        running = true;
        SmartLocation.LocationControl control = provider;
        control.oneFix();
        TrackerHolder holder = new TrackerHolder(this);
        // An uninitialised provider is a programming error, and start() throws for it.
        control.start(holder);
    }
}
