package app.location.track;

/**
 * Starts continuous location updates through the given provider.
 */
public class LocationTracker implements TrackingTarget {
    public h.a.a.b_2.c provider;
    public LocationCallback listener;
    public boolean running;

    public LocationTracker(h.a.a.b_2.c provider) {
        this.provider = provider;
    }

    /**
     * Starts tracking the location.
     */
    public final void start() {
        // Set before the provider call, so running is already true if that call throws.
        running = true;
        h.a.a.b_2.c control = provider;
        control.b = true;
        TrackerHolder holder = new TrackerHolder(this);
        h.a.a.d.a locationProvider = control.a;
        if (locationProvider == null) {
            // An uninitialised provider is a programming error and stops start() here.
            throw new RuntimeException("A provider must be initialized");
        }
        locationProvider.c(holder, h.a.a.d.c.b_2.d, true);
    }
}
