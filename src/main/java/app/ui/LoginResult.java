/*
 * Seven constants naming login outcomes, three of them valid variants.
 */
package app.ui;

public enum LoginResult {
    VALID,
    VALID_NO_SETUP,
    VALID_GUESTMODE,
    INVALID_TOKEN,
    NO_TOKEN,
    INVALID_USER,
    INVALID_ACCOUNT
}
