/*
 * Checked exception with an optional message; the no-argument constructor leaves the message null.
 */
package com.ixtadex.inspect4all.editor.draft.helper.location;

/**
 * Thrown when no location service can be used for a fix.
 */
public class LocationNotAvailableException extends Exception {
    public LocationNotAvailableException() {
    }

    public LocationNotAvailableException(String message) {
        super(message);
    }
}
