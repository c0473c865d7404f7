package app.location.track;

/**
 * Wraps a tracker so it can be handed to the location provider.
 */
public final class TrackerHolder {
    public final LocationTracker tracker;

    public TrackerHolder(LocationTracker tracker) {
        this.tracker = tracker;
    }
}
