/*
 * Static helpers for reading numeric settings that are stored as text; the class is never
 * instantiated.
 */
package app.settings;

import android.content.SharedPreferences;

/**
 * Reads the settings that the settings screen stores as text.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    /**
     * EditTextPreference keeps its value as a string, so it is parsed here; a non-numeric value
     * throws NumberFormatException.
     */
    public static int getIntPreference(SharedPreferences preferences, String key, int defaultValue) {
        // The default is turned into a string so that a missing key parses back to defaultValue; a
        // key stored as a non-String makes getString throw ClassCastException.
        return Integer.parseInt(preferences.getString(key, Integer.toString(defaultValue)));
    }
}
