/*
 * Carries the reason an authentication attempt failed, fixed when constructed.
 */
package app.sync.auth;

public class AuthFailure {

    public enum Reason {
        INVALID_TOKEN,
        INVALID_ACCOUNT,
    }

    public final Reason reason;

    public AuthFailure(Reason reason) {
        this.reason = reason;
    }
}
