package app.main.form;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.analytics.AnalyticsTracker;
import app.analytics.FirebaseAnalyticsTracker;
import app.ui.RatingManager;

import com.ixtadex.inspect4all.Incontrol;

import f.p.o_2;

/**
 * Banner flow: INITIAL answered leads to POSITIVE, and INITIAL postponed leads to NEGATIVE.
 * Answering POSITIVE leads to RATED and answering NEGATIVE leads to FEEDBACK. Dismissing or
 * declining returns to HIDDEN.
 */
public abstract class RatingViewModel extends f.p.a {
    public final o_2<RatingState> state =
            new o_2<>();

    public RatingManager ratingHelper = RatingManager.getInstance(b_4);

    public abstract RatingManager.RatingSource getScreen();

    public RatingViewModel(Application application) {
        super(application);
        state.j(RatingState.HIDDEN);
    }

    /**
     * Records which stage was dismissed, then hides the banner. From HIDDEN, RATED or FEEDBACK
     * nothing is recorded.
     */
    public void dismissRatingPrompt() {
        if (state.d() == RatingState.INITIAL) {
            ratingHelper.postpone(getScreen(), RatingManager.RatingEvent.DISMISSED);
        } else if (state.d() == RatingState.POSITIVE) {
            ratingHelper.postpone(getScreen(), RatingManager.RatingEvent.RATING_DISMISS);
        } else if (state.d() == RatingState.NEGATIVE) {
            ratingHelper.postpone(getScreen(), RatingManager.RatingEvent.FEEDBACK_DISMISS);
        }
        state.k(RatingState.HIDDEN);
    }

    public void postponeRating() {
        // From INITIAL this only switches to the feedback question and records no postponement.
        if (state.d() == RatingState.INITIAL) {
            state.k(RatingState.NEGATIVE);
        } else if (state.d() == RatingState.NEGATIVE) {
            ratingHelper.postpone(getScreen(), RatingManager.RatingEvent.FEEDBACK_NOT_INTERESTED);
            state.k(RatingState.HIDDEN);
        } else if (state.d() == RatingState.POSITIVE) {
            ratingHelper.postpone(getScreen(), RatingManager.RatingEvent.RATING_MAYBE_LATER);
            state.k(RatingState.HIDDEN);
        } else {
            state.k(RatingState.HIDDEN);
        }
    }

    /**
     * States not listed fall back to HIDDEN.
     */
    public void onRatingAnswered() {
        if (state.d() == RatingState.INITIAL) {
            state.k(RatingState.POSITIVE);
        } else if (state.d() == RatingState.NEGATIVE) {
            state.k(RatingState.FEEDBACK);
        } else if (state.d() == RatingState.POSITIVE) {
            state.k(RatingState.RATED);
        } else {
            state.k(RatingState.HIDDEN);
        }
    }

    public void openStoreRating(Activity activity) {
        // Hidden first, so the observer removes the banner before the store opens.
        state.k(RatingState.HIDDEN);

        // Record the rating and mark it as completed so the prompt is not shown again
        RatingManager ratingManager = ratingHelper;
        String screen = getScreen().toString();
        AnalyticsTracker tracker = ratingManager.ratingStorage;
        Context applicationContext = Incontrol.instance.getApplicationContext();
        ((FirebaseAnalyticsTracker) tracker).logEvent(applicationContext, screen, null);
        ratingManager.preferences.edit().remove("ratingPostponedDatetime").putBoolean("ratingCompleted", true).apply();
        ratingManager.ratingCompleted = true;
        ratingManager.postponedUntil = null;

        // The rating is marked complete even when activity is null and no store opens.
        if (activity != null) {
            final String appPackageName = activity.getPackageName();
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // The market: URI needs a store app. Without one, the web store URL is opened instead.
            try {
                activity.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // Some web browser
                Uri otherUri = Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName);
                Intent goToOther = new Intent(Intent.ACTION_VIEW, otherUri);
                activity.startActivity(goToOther);
            }
        }
    }

    public void sendFeedback(Activity activity) {
        state.k(RatingState.HIDDEN);
        // Recorded before the mail app opens, so feedback counts even if opening fails.
        ratingHelper.postpone(getScreen(), RatingManager.RatingEvent.FEEDBACK_GIVEN);

        if (activity != null) {
            // Uses labelRes when it is set, and nonLocalizedLabel when labelRes is 0.
            String appName = activity.getApplicationInfo().labelRes == 0 ? activity.getApplicationInfo().nonLocalizedLabel.toString() : activity.getString(activity.getApplicationInfo().labelRes);
            String uriText =
                    "mailto:?subject=" + appName + " feedback";

            Uri uri = Uri.parse(uriText);
            // If no app can handle mailto, the failure is only logged, so the screen keeps
            // running.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                activity.startActivity(intent);
            } catch (Exception e) {
                Log.e("tag", "Failed to open mail for feedback");
            }
        }
    }

    public enum RatingState {
        HIDDEN,
        INITIAL,
        NEGATIVE,
        POSITIVE,
        RATED,
        FEEDBACK
    }
}
