/*
 * deviceId is copied from ThemeManager.INSTANCE.deviceType when the class loads, not read again on
 * each use.
 */
package app.ui.theme;

/**
 * Values sent with every sign-in request.
 */
public final class AccountConstants {
    /**
     * The device type ("Phone" or "Tablet") that the ThemeManager worked out at application start.
     */
    public static String deviceId = ThemeManager.INSTANCE.deviceType;

    private AccountConstants() {
    }
}
