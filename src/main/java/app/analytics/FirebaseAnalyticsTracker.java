/*
 * Sends app events to Firebase Analytics and exceptions to Crashlytics, with no state of its own;
 * each call fetches the SDK through getInstance. Event methods build a Bundle of string parameters
 * and log it under a fixed or caller-given event name. Every method that takes a Context or
 * Activity returns without logging when it is null. Guest and trial flags go out as user
 * properties holding "true" or "false".
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class FirebaseAnalyticsTracker implements AnalyticsTracker {

    /**
     * Not part of AnalyticsTracker, so only callers holding this concrete type can ask Crashlytics
     * whether the previous run crashed.
     */
    public boolean didCrashOnPreviousExecution() {
        return FirebaseCrashlytics.getInstance().didCrashOnPreviousExecution();
    }

    public void logButtonPress(Context context, String screen, String buttonPress) {
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("screen", screen);
        bundle.putString("buttonPress", buttonPress);
        FirebaseAnalytics.getInstance(context).logEvent("Button", bundle);
    }

    public void logScreenEvent(Context context, String screen, String event, String key, String value) {
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Screen and value share one parameter: screen "Cases" with value "open" is stored as
        // "Cases.open" under the caller's key, and the screen is not sent separately.
        bundle.putString(key, screen + "." + value);
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }

    public void logRating(Context context, String screen, String ratingPostponeReason) {
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("screen", screen);
        // A null reason means the rating was completed: "ratingIsCompleted" is "true" and no
        // reason is added. A reason such as "later" gives "false" plus "ratingPostponedReason" =
        // "later".
        bundle.putString("ratingIsCompleted", String.valueOf(ratingPostponeReason == null));
        if (ratingPostponeReason != null) {
            bundle.putString("ratingPostponedReason", ratingPostponeReason);
        }
        FirebaseAnalytics.getInstance(context).logEvent("Rating", bundle);
    }

    public void recordException(Exception exception) {
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

    public void logLogin(Context context, LoginType type) {
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Both enum values are handled, so "type" is always set; a null type throws
        // NullPointerException here, because switching on a null enum does.
        switch (type) {
            case TokenTask:
                bundle.putString("type", "token");
                break;
            case Credentials:
                bundle.putString("type", "credentials");
                break;
        }
        FirebaseAnalytics.getInstance(context).logEvent("login", bundle);
    }

    public void logScreenView(Activity activity, String screen) {
        if (activity == null) {
            return;
        }
        // Needs an Activity rather than a Context, hence the separate null check on the activity.
        FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, screen, null);
    }

    /**
     * Guest and trial organizations are kept as user properties, so events can be told apart by
     * them.
     */
    public void setIsGuestUser(Context context, boolean isGuest) {
        if (context == null) {
            return;
        }
        FirebaseAnalytics.getInstance(context).setUserProperty("isGuestUser", String.valueOf(isGuest));
    }

    public void setIsTrialUser(Context context, boolean isTrial) {
        if (context == null) {
            return;
        }
        // Same pattern as the guest flag: the boolean is stored as the string "true" or "false".
        FirebaseAnalytics.getInstance(context).setUserProperty("isTrialUser", String.valueOf(isTrial));
    }
}
