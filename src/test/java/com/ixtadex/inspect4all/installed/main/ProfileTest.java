/*
 * Walks through the profile dialog opened from the drawer. Both tests first mark a synced draft as
 * locally edited, so logging out must warn about an unsynchronized draft. The first test follows
 * help to a PDF opened in a registered viewer, support to a registered browser, licences to a web
 * view loading a bundled asset, and logout through the warning to the server logout and the
 * launcher. The second checks that the warning still appears after the activity is stopped and
 * restarted while the dialog is open.
 */
package com.ixtadex.inspect4all.installed.main;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import app.data.schema.DraftTable;
import app.storage.PdfStorage;

import com.ixtadex.inspect4all.installed.main.activity.LicensesActivity;
import com.ixtadex.inspect4all.installed.main.fragment.UserSettingsDialog;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;

import testing.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends MainAppTest {

    @Test
    public void profileShowsTheUserOpensHelpSupportLicencesAndLogsOutAfterTheDraftWarning() throws Exception {
        // Registered before the screen starts, so the help entry's PDF intent resolves to an
        // activity.
        installPdfViewer();
        MainActivity main = startMain();
        ContentValues changed = new ContentValues();
        changed.put("status", 1); // edited here, not yet synchronized
        // Selects the draft by its unique identifier; the status change makes it count as a draft
        // waiting for sync.
        context.getContentResolver().update(DraftTable.CONTENT_URI, changed, "unique_identifier = ?", new String[]{"draft-1"});

        clickText(main.navigationDrawerFragment.getView(), "Profile");
        UserSettingsDialog profile = (UserSettingsDialog) main.getSupportFragmentManager().findFragmentByTag("UserSettingsDialog");
        // draftCount is treated as not loaded while it equals Integer.MIN_VALUE, so the wait
        // covers all three asynchronous loads.
        waitFor("profile", () -> profile.user != null && profile.settings != null && profile.draftCount != Integer.MIN_VALUE);
        String shown = Screen.texts(profile.getDialog().getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("Dana Demo\ndemo@example.com\nHelp\nSupport\nLicences\nLog out"));

        profile.help.performClick();
        // The help click stores the manual in PdfStorage under its blob id and starts a view
        // intent of type application/pdf on that file.
        Intent manual = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("application/pdf", manual.getType());
        assertTrue(manual.getData().getPath().endsWith("blob-manual.pdf"));
        assertTrue(new PdfStorage(context).getFile("blob-manual").exists());
        idle();

        // a browser opens the support page
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        // Robolectric resolves a view intent only against a registered activity with a matching
        // filter, so the browser needs the https scheme and the default category before the
        // support click.
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        Shadows.shadowOf(context.getPackageManager()).addActivityIfNotPresent(browser);
        Shadows.shadowOf(context.getPackageManager()).addIntentFilterForActivity(browser, web);
        clickText(profile.getDialog().getWindow().getDecorView(), "Support");
        // The support intent is started after a delay, so the test peeks at the queue until it
        // appears and only then takes the intent.
        waitFor("support", () -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, Shadows.shadowOf(main).getNextStartedActivity().getAction());

        clickText(profile.getDialog().getWindow().getDecorView(), "Licences");
        Intent licences = Shadows.shadowOf(main).getNextStartedActivity();
        // The shadow only records the started intent, so it is replayed into a real
        // LicensesActivity to check what that activity loads.
        LicensesActivity licencesScreen = Robolectric.buildActivity(LicensesActivity.class, licences).setup().get();
        WebView page = licencesScreen.findViewById(R.id.licences_webview);
        assertEquals("file:///android_asset/open_source_licenses.html", Shadows.shadowOf(page).getLastLoadedUrl());
        // read returns -1 at end of stream, so an empty asset fails the check.
        try (InputStream asset = context.getAssets().open("open_source_licenses.html")) {
            assertTrue(asset.read() > 0);
        }

        profile.logout.performClick();
        idle();
        // Because a draft is unsynchronized, logout first shows a warning dialog; its positive
        // button confirms.
        DialogFragment warning = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ThemedDialog");
        shown = Screen.texts(warning.getDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains(main.getString(R.string.warning_draft_sync_single)));
        warning.getDialog().findViewById(R.id.themed_dialog_footer_positive).performClick();
        // The logout reaches the stub server asynchronously; after it, the activity finishes and
        // starts the launcher.
        waitFor("logout", () -> !server.logouts().isEmpty());
        assertTrue(main.isFinishing());
        assertEquals(LauncherActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutStillWarnsAboutTheDraftAfterTheMainScreenWasStoppedAndStarted() {
        // The activity is built by hand instead of with startMain, so the controller is kept for
        // the lifecycle replay below.
        account = signIn();
        sync(account, 1); // SYNC_ALL
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        ContentValues changed = new ContentValues();
        changed.put("status", 1); // edited here, not yet synchronized
        context.getContentResolver().update(DraftTable.CONTENT_URI, changed, "unique_identifier = ?", new String[]{"draft-1"});

        clickText(main.navigationDrawerFragment.getView(), "Profile");
        UserSettingsDialog profile = (UserSettingsDialog) main.getSupportFragmentManager().findFragmentByTag("UserSettingsDialog");
        // Waits until exactly one unsynchronized draft has been counted before the stop, so the
        // warning afterwards depends on state kept across the restart.
        waitFor("draft count", () -> profile.draftCount == 1);
        controller.pause().stop().restart().resume();
        idle();

        profile.logout.performClick();
        idle();
        DialogFragment warning = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ThemedDialog");
        String shown = Screen.texts(warning.getDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains(main.getString(R.string.warning_draft_sync_single)));
    }
}
