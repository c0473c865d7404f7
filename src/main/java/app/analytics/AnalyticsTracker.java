package app.analytics;

public interface AnalyticsTracker {

    /**
     * Each constant is sent as the "type" parameter of the login event.
     */
    enum LoginType {
        TokenTask, Credentials
    }
}
