/*
 * Shared setup for the cases screen tests. openCases signs in, runs the initial sync, starts
 * MainActivity and opens the cases section from the drawer, storing the account and activity in
 * fields the other helpers use, so it must run first. The other helpers read the screen as a user
 * sees it, through the case titles of the list rows that are laid out. They inspect or run the
 * syncs that actions request through Robolectric's ContentResolver shadow. pickImage drives the
 * picker and image editor steps by answering each started activity with a result.
 */
package com.ixtadex.inspect4all.installed.feature.caze.view;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.inspect4all.editor.image.ImageEditorActivity;
import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;

import app.storage.TempStorage;
import app.sync.SyncType;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Reaches the cases section as a user does: sign in, full sync, main screen, drawer entry. */
public abstract class CaseTestBase extends AppTest {
    /**
     * Set by openCases; the sync helpers read the shadowed sync status for this account.
     */
    protected Account account;
    protected MainActivity main;
    /**
     * The controller behind main, kept so a test can drive the activity's lifecycle after setup.
     */
    protected ActivityController<MainActivity> mainScreen;

    protected CaseTabsFragment openCases() {
        account = signIn();
        sync(account, 1);
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        idle();
        main.findViewById(R.id.main_drawer_toolbar_drawer_cases).performClick();
        // The tabs fragment builds its pager adapter after its data loads, so the wait checks both
        // that the adapter exists and that it holds three tabs.
        waitFor("case tabs", () -> main.caseTabsFragment.pagerAdapter != null
                && main.caseTabsFragment.pagerAdapter.getCount() == 3);
        return main.caseTabsFragment;
    }

    /** The page of the tab now selected. */
    protected static CaseOverviewFragment page(CaseTabsFragment tabs) {
        // Finds the selected tab's key, then the child CaseOverviewFragment whose view model holds
        // that same tab. Other pages may stay attached to the child manager, so the list of
        // fragments cannot be indexed by pager position.
        String key = tabs.pagerAdapter.tabs.get(tabs.viewPager.getCurrentItem()).getKey();
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof CaseOverviewFragment && ((CaseOverviewFragment) f).viewModel.tab.getKey().equals(key)) {
                return (CaseOverviewFragment) f;
            }
        }
        // Thrown as an AssertionError so a missing page fails the test the same way an assert
        // does.
        throw new AssertionError("no page for " + key);
    }

    /** The case names the page shows, in order, each followed by ';'. */
    protected static String names(CaseOverviewFragment page) {
        // Only the rows the RecyclerView has laid out are read, so a list longer than the screen
        // yields just the visible names. Two cases give, for example, "Crack in wall;Broken
        // lamp;".
        RecyclerView list = page.casesRecyclerView;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(((TextView) list.getChildAt(i).findViewById(R.id.title_text_view)).getText()).append(';');
        }
        return out.toString();
    }

    protected static void waitForNames(CaseOverviewFragment page, String expected) {
        // Polls until the shown names equal expected exactly, including order and the trailing
        // ';', as in "Broken lamp;".
        waitFor("cases " + expected, () -> names(page).equals(expected));
    }

    /** Taps the row of the named case on the page now shown and returns the intent it starts. */
    protected Intent tapCase(CaseOverviewFragment page, String name) {
        // Waiting for the name plus ';' keeps it from matching a longer name that begins with it,
        // such as Broken lamp against "Broken lamp, hall;".
        waitFor(name + " listed", () -> names(page).contains(name + ";"));
        RecyclerView list = page.casesRecyclerView;
        // Clicks every row whose title equals name exactly. If names repeat, more than one row is
        // clicked, and only the first started intent is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.title_text_view)).getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
            }
        }
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull("nothing opened for " + name, started);
        return started;
    }

    protected int syncRequests() {
        ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, AUTHORITY);
        // The shadow has no status until a sync is requested for this account and authority, so
        // that case counts as zero.
        return status == null ? 0 : status.syncRequests;
    }

    /**
     * A save asks for a cases sync (27) and then a files sync (31); the framework runs both, and
     * the shadow keeps only the last one's extras, so they run here in the order asked.
     */
    protected void runCaseAndFileSyncs(int requestsBefore) {
        // The count must have grown by exactly two since requestsBefore, and the extras still
        // recorded must be those of the files sync.
        assertEquals("syncs requested", requestsBefore + 2, syncRequests());
        assertEquals(SyncType.SYNC_FILES.ordinal(),
                ShadowContentResolver.getStatus(account, AUTHORITY).syncExtras.getInt("sync_type"));
        // The cases sync is run by its type, because the shadow no longer holds its extras.
        // runRequestedSyncs then runs the requested files sync.
        sync(account, SyncType.SYNC_CASES.ordinal());
        runRequestedSyncs(account);
    }

    /** Picks an image through the picker and the image editor, as the screen asks for them. */
    protected static void pickImage(Activity screen, byte[] bytes) throws Exception {
        pickImage(screen, R.id.image_picker_plus_button, bytes);
    }

    protected static void pickImage(Activity screen, int plusButton, byte[] bytes) throws Exception {
        // Granted up front so the plus button starts the picker rather than asking for the camera,
        // which makes the next started activity the picker.
        Shadows.shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(plusButton).performClick();
        idle();
        Intent picker = Shadows.shadowOf(screen).getNextStartedActivity();
        // the camera wrote its photo to the temp file the picker named
        File photo = new TempStorage(screen).findTempFile();
        // The given bytes stand in for the photo, so the screen's result handling finds content in
        // the temp file.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(bytes);
        }
        // RESULT_OK with no data intent: the screen has to read the photo from the temp file
        // written above.
        Shadows.shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, null);
        idle();
        Intent editor = Shadows.shadowOf(screen).getNextStartedActivity();
        // The picker result must lead to the image editor. Its answer hands back the photo's file
        // URI under image_uri.
        assertEquals(ImageEditorActivity.class.getName(), editor.getComponent().getClassName());
        Shadows.shadowOf(screen).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("image_uri", Uri.fromFile(photo)));
        idle();
    }
}
