/*
 * Stand-in for io.nlopez.smartlocation.location.config.LocationParams (see SmartLocation): the
 * library's default preset, as interval (ms), distance (m) and whether high accuracy is asked.
 */
package io.nlopez.smartlocation.location.config;

public class LocationParams {
    /**
     * This is the sole preset; the library also has NAVIGATION and LAZY, and uses a
     * LocationAccuracy level instead of this boolean.
     */
    public static final LocationParams BEST_EFFORT = new LocationParams(2500, 150, false);

    private final long interval;
    private final float distance;
    private final boolean highAccuracy;

    public LocationParams(long interval, float distance, boolean highAccuracy) {
        this.interval = interval;
        this.distance = distance;
        this.highAccuracy = highAccuracy;
    }

    public long getInterval() {
        return interval;
    }

    public float getDistance() {
        return distance;
    }

    public boolean isHighAccuracy() {
        return highAccuracy;
    }
}
