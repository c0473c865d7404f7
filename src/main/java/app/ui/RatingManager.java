package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.analytics.AnalyticsTracker;
import app.analytics.FirebaseAnalyticsTracker;

import com.ixtadex.inspect4all.Incontrol;

import java.util.Objects;

import org.joda.time.DateTime;

/**
 * The instance keeps the Context it was first built with. Later getInstance calls ignore their
 * argument.
 */
public class RatingManager {

    public static RatingManager instance;

    public SharedPreferences preferences;

    public DateTime postponedUntil;

    public boolean ratingCompleted;

    public AnalyticsTracker ratingStorage;

    public enum RatingEvent {
        DISMISSED,
        FEEDBACK_DISMISS,
        FEEDBACK_GIVEN,
        FEEDBACK_NOT_INTERESTED,
        RATING_DISMISS,
        RATING_MAYBE_LATER,
        CRASH
    }

    public enum RatingSource {
        CODE,
        DASHBOARD,
        DOCUMENT
    }

    public RatingManager(Context context) {
        // Get shared preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // postpone casts this to FirebaseAnalyticsTracker, so it must be that type.
        ratingStorage = b.e.a.b.e.m.o_2.getSharedDelegate();

        // Set first visit variable if not yet set
        if (!preferences.contains("ratingFirstVisitDatetime"))
            preferences.edit()
                    .putString("ratingFirstVisitDatetime", DateTime.now().toString())
                    .apply();

        // Initialize date variables
        DateTime firstVisit, postponed = null;

        // Try parsing the first visit datetime
        String str = preferences.getString("ratingFirstVisitDatetime", DateTime.now().toString());
        // A stored first-visit value that fails to parse leaves firstVisit null, and
        // requireNonNull then throws, so construction fails.
        try {
            firstVisit = (str != null) ? DateTime.parse(str) : null;
        } catch (Exception ignored) {
            firstVisit = null;
        }
        Objects.requireNonNull(firstVisit);

        // Try parsing the postpone datetime
        str = preferences.getString("ratingPostponedDatetime", null);
        // A missing or unparsable postpone date leaves postponedUntil null.
        try {
            postponed = (str != null) ? DateTime.parse(str) : null;
        } catch (Exception ignored) { }

        // Assign values
        this.postponedUntil = postponed;
        // Only read here; postpone never changes ratingCompleted.
        this.ratingCompleted = preferences.getBoolean("ratingCompleted", false);
    }

    public static RatingManager getInstance(Context context) {
        if (instance == null)
            instance = new RatingManager(context);

        return instance;
    }

    /**
     * True when the rating may be asked for: not yet rated, not postponed to a later date, and at
     * least one draft finalized.
     */
    public boolean shouldAskForRating() {
        return !ratingCompleted
                && (postponedUntil == null || !postponedUntil.isAfterNow())
                && preferences.getInt("ratingNumberOfDraftsFinalized", 0) > 0;
    }

    /**
     * Postpone the opening of the rating dialog depending on the event and source.
     *
     * @param event  The rating event
     * @param source The source that initiated the rating dialog opening
     */
    public void postpone(RatingSource source, RatingEvent event) {
        ((FirebaseAnalyticsTracker) ratingStorage).logRating(Incontrol.instance.getApplicationContext(), source.toString(), event.toString());

        int days;

        // Example: RATING_MAYBE_LATER at noon sets postponedUntil to noon 14 days later.
        // DISMISSED, FEEDBACK_DISMISS and RATING_DISMISS share 120 days.
        switch (event) {
            case DISMISSED:
            case FEEDBACK_DISMISS:
            case RATING_DISMISS:
                days = 120;
                break;
            case FEEDBACK_GIVEN:
                days = 90;
                break;
            case FEEDBACK_NOT_INTERESTED:
                days = 180;
                break;
            case RATING_MAYBE_LATER:
                days = 14;
                break;
            case CRASH:
                days = 30;
                break;
            // Reachable only if a RatingEvent constant has no case above.
            default:
                throw new IllegalStateException("Unexpected value: " + event);
        }

        // Each call replaces the stored date, even with an earlier one.
        postponedUntil = DateTime.now().plusDays(days);
        preferences.edit()
                .putString("ratingPostponedDatetime", postponedUntil.toString())
                .apply();
    }
}
