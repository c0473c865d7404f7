/*
 * Shows the version and the server address as fixed summaries and keeps the summaries of three
 * numeric interval settings in step with their stored values. onCreate must run first: it loads
 * the preference XML, looks up the editable entries into the public fields, fills their summaries
 * from the stored values and only then registers this fragment as their change listener. Every
 * later edit comes through onPreferenceChange, which parses the new text with toIntValue and hands
 * it to the summary updaters. Their boolean result decides whether the new value is accepted, so
 * unparsable text is rejected.
 */
package app.settings;

import app.api.ApiClient;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import app.deeplink2.DraftLocator;

import com.ixtadex.inspect4all.prominus.R;

/**
 * Preference screen showing the version and server, and editing the interval settings.
 */

public class SettingsFragment
        extends PreferenceFragment
        implements Preference.OnPreferenceChangeListener
{
    /**
     * Filled in onCreate from the inflated XML and used later by the listener and summary methods,
     * so they are null until onCreate has run.
     */
    public EditTextPreference pdfThresholdPref;
    public EditTextPreference autoSaveIntervalPref;
    public EditTextPreference snippetSyncPref;

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.preferences);

        // preload some static data
        PreferenceManager prefManager = getPreferenceManager();
        // Each lookup is cast straight to EditTextPreference, so every key must exist in the XML
        // as that type or a cast failure or null dereference follows.
        EditTextPreference version = (EditTextPreference)prefManager.findPreference("preference_version");
        EditTextPreference server = (EditTextPreference)prefManager.findPreference("preference_server");
        pdfThresholdPref = ((EditTextPreference)prefManager.findPreference("preference_pdf_remove_threshold"));
        autoSaveIntervalPref = ((EditTextPreference)prefManager.findPreference("preference_auto_save_interval"));
        snippetSyncPref = (EditTextPreference)prefManager.findPreference("preference_document_snippet_sync");

        String versionName = "2.4.8.179";
        String serverUrl = ApiClient.serverUrl();
        version.setSummary(versionName);
        server.setSummary(serverUrl);

        // now set the value for those that need it

        updatePdfThresholdSummary(DraftLocator.getRemoveThreshold(getActivity()));
        // The stored interval is read with 60 as the fallback passed in, the same value the
        // summary treats as the minimum.
        updateAutoSaveSummary(DraftLocator.getIntPreference(
                PreferenceManager.getDefaultSharedPreferences(getActivity()),
                "preference_auto_save_interval", 60));

        int snippetMinutes =
                DraftLocator.getIntPreference(
                        PreferenceManager.getDefaultSharedPreferences(getActivity()),
                        "preference_document_snippet_sync", 14);
        // When the stored value is zero or negative no summary is set here, so whatever summary
        // the XML gives stays visible.
        if (snippetMinutes > 0)
        {
            snippetSyncPref.setSummary(Integer.toString(snippetMinutes));
        }

        // Listeners are attached only after the initial summaries are written, so that setup does
        // not go through the change path.
        pdfThresholdPref.setOnPreferenceChangeListener(this);
        autoSaveIntervalPref.setOnPreferenceChangeListener(this);
        snippetSyncPref.setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(
            final Preference preference, final Object newValue)
    {
        final String key = preference.getKey();
        // Returning false tells the preference framework to drop the edit, so only values that
        // pass these checks are saved.
        switch (key)
        {
            case "preference_auto_save_interval":
                return updateAutoSaveSummary(toIntValue(newValue));
            case "preference_pdf_remove_threshold":
                return updatePdfThresholdSummary(toIntValue(newValue));
            case "preference_document_snippet_sync":
                int snippetMinutes = toIntValue(newValue);
                // Zero, negative and unparsable input (Integer.MIN_VALUE) are all refused here,
                // unlike the other two settings where zero or below means disabled.
                if (snippetMinutes <= 0)
                {
                    return false;
                }
                snippetSyncPref.setSummary(Integer.toString(snippetMinutes));
                return true;
            default:
                return false;
        }
    }

    public final boolean updatePdfThresholdSummary(final int pdfThreshold)
    {
        // Integer.MIN_VALUE is the parse-failure marker from toIntValue, so a failed parse rejects
        // the change.
        if (pdfThreshold == Integer.MIN_VALUE)
        {
            return false;
        }
        if (pdfThreshold <= 0)
        {
            pdfThresholdPref.setSummary(R.string.view_preference_disable);
        }
        else
        {
            pdfThresholdPref.setSummary(Integer.toString(pdfThreshold));
        }
        return true;
    }

    /**
     * Gives the displayed auto-save interval for a stored value: zero or less shows the disabled
     * text, 1 to 59 shows 60, and 60 or more shows the number itself. For example 30 displays
     * "60", while the value 30 is still accepted and saved because true is returned.
     */
    public final boolean updateAutoSaveSummary(final int autoSaveInterval)
    {
        if (autoSaveInterval == Integer.MIN_VALUE)
        {
            return false;
        }
        if (autoSaveInterval <= 0)
        {
            autoSaveIntervalPref.setSummary(R.string.view_preference_disable);
        }
        else if (autoSaveInterval < 60)
        {
            // intervals below the minimum are shown as the minimum
            autoSaveIntervalPref.setSummary(
                    Integer.toString(60));
        }
        else
        {
            autoSaveIntervalPref.setSummary(Integer.toString(autoSaveInterval));
        }
        return true;
    }

    /**
     * Parses the value's string form as a decimal int, so " 5" or "5.0" fail. Integer.MIN_VALUE is
     * returned in place of an exception, which means a literal input of that number is also
     * treated as a failure.
     */
    public final int toIntValue(final Object text)
    {
        final String valueString = text.toString();
        try
        {
            return Integer.parseInt(valueString);
        }
        catch (final NumberFormatException e)
        {
            // unparsable input is reported as Integer.MIN_VALUE
        }
        return Integer.MIN_VALUE;
    }
}
