/*
 * Opens the settings screen from the main activity's toolbar and checks that it shows the server
 * address and validates numeric preferences. The edit helper goes through the real preference list
 * and edit dialog, so each value passes the same checks as a user's input. The test then reads
 * what was stored in the default shared preferences and what each summary shows.
 */
package app.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.installed.main.MainAppTest;
import com.ixtadex.inspect4all.preference.PreferenceActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingsScreenTest extends MainAppTest {

    @Test
    public void settingsFromTheToolbarShowTheServerAndCheckTheNumbers() {
        MainActivity main = startMain();
        Shadows.shadowOf(main).clickMenuItem(R.id.app_bar_preferences);
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        // The started intent is replayed into a freshly built PreferenceActivity, since
        // Robolectric does not run activities that are only started.
        PreferenceActivity screen = Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
        idle();
        assertTrue(text(screen), text(screen).contains("Server\n" + server.baseUrl()));
        SettingsFragment settings = (SettingsFragment) screen.getFragmentManager().findFragmentById(R.id.themed_container);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        edit(settings, settings.pdfThresholdPref, "abc"); // not a number: refused
        // The stored value stays at "30", the value held before the refused input.
        assertEquals("30", preferences.getString("preference_pdf_remove_threshold", null));
        edit(settings, settings.pdfThresholdPref, "0");
        assertEquals("0", preferences.getString("preference_pdf_remove_threshold", null));
        // Zero is accepted and shown as the disabled text rather than as a number.
        assertEquals(screen.getString(R.string.view_preference_disable), settings.pdfThresholdPref.getSummary());

        edit(settings, settings.autoSaveIntervalPref, "30"); // below the minimum: shown as 60
        // The summary shows 60 while the stored string keeps "30", so the minimum is applied when
        // displaying, not when saving.
        assertEquals("60", settings.autoSaveIntervalPref.getSummary());
        assertEquals("30", preferences.getString("preference_auto_save_interval", null));

        edit(settings, settings.snippetSyncPref, "0"); // snippet days must be positive
        // Zero is refused and the earlier "14" stays stored.
        assertEquals("14", preferences.getString("preference_document_snippet_sync", null));
        edit(settings, settings.snippetSyncPref, "7");
        assertEquals("7", settings.snippetSyncPref.getSummary());
    }

    /** Taps the setting, types the value into its dialog and confirms. */
    static void edit(SettingsFragment fragment, EditTextPreference preference, String value) {
        ListView list = fragment.getListView();
        // The list item is matched to the preference by identity, and the click opens its edit
        // dialog, which then becomes the latest dialog.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(null, i, i);
            }
        }
        idle();
        preference.getEditText().setText(value);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }
}
