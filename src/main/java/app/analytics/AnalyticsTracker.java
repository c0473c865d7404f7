/*
 * Declares the analytics calls the app makes: button presses, caught exceptions, logins, and guest
 * or trial flags. FirebaseAnalyticsTracker implements it.
 */
package app.analytics;

import android.content.Context;

public interface AnalyticsTracker {

    /**
     * How the user logged in; FirebaseAnalyticsTracker sends TokenTask as "token" and Credentials
     * as "credentials".
     */
    enum LoginType {
        TokenTask, Credentials
    }

    void logButtonPress(Context context, String screen, String buttonPress);

    void recordException(Exception exception);

    void logLogin(Context context, LoginType type);

    void setIsGuestUser(Context context, boolean isGuest);

    void setIsTrialUser(Context context, boolean isTrial);
}
