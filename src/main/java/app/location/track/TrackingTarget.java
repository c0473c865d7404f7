/*
 * Empty marker interface, implemented by LocationTracker; it declares no methods.
 */
package app.location.track;

public interface TrackingTarget {
}
