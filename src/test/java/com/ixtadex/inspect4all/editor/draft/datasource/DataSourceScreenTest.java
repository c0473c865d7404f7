/*
 * Drives the data source search screen against the stub server. open() signs in, builds the screen
 * from createIntent and finds its list, and click(), waitForItems() and picked() then act on that
 * shared screen and list. The tests cover picking, server and local search, nested list and
 * message items, the unauthorized and offline states, and the barcode mode with a normal scan, a
 * rotation and a cancel. picked() is the usual end: it waits for the screen to finish with
 * RESULT_OK and returns the JSON of the model it handed back.
 */
package com.ixtadex.inspect4all.editor.draft.datasource;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.datasource.search.DataSourceDomainModel;

import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import testing.AppTest;
import testing.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The data source search as the editor starts it, for ds-1 of the seed and form-1. */
public class DataSourceScreenTest extends AppTest {
    /**
     * Set by open() or directly by a test, and read by click, waitForItems and picked, so one of
     * those setters must run first.
     */
    private DataSourceActivity screen;
    /**
     * Only open() sets it. The rotation and no-network tests skip open() and never call click or
     * waitForItems.
     */
    private RecyclerView list;

    private void open(DataSourceActivity.SearchMode mode) {
        signIn();
        Intent intent = DataSourceActivity.createIntent(context, "ds-1", "form-1", mode);
        screen = Robolectric.buildActivity(DataSourceActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.dataSourcesRecyclerView);
        // Lets the first load, started during setup, run before the test looks at the screen.
        idle();
    }

    private void waitForItems(String first) {
        // Both parts are needed: the text can appear before the list has rows, and a row count
        // alone could still belong to an earlier list.
        waitFor(first, () -> text(screen).contains(first) && list.getChildCount() > 0);
    }

    private void click(String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches by substring on each row's text, so the first row that contains the title is
            // clicked, even if its title is longer.
            if (Screen.texts(list.getChildAt(i)).contains(title)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // The message includes the whole screen text, so a failed lookup shows what was listed.
        throw new AssertionError("no item " + title + " in\n" + text(screen));
    }

    private String picked() {
        // The screen finishes only after a pick, so the result is read only once it has been set.
        waitFor("the pick", screen::isFinishing);
        // -1 is RESULT_OK.
        assertEquals(-1, Shadows.shadowOf(screen).getResultCode());
        // The model comes back as a Parcelable extra under "dataSourceModel". Its getJson() is
        // compared as a string, so key order in the expected JSON matters.
        return ((DataSourceDomainModel) Shadows.shadowOf(screen).getResultIntent().getParcelableExtra("dataSourceModel")).getJson();
    }

    @Test
    public void pickingAnItemReturnsItsData() {
        open(DataSourceActivity.SearchMode.Search);
        waitForItems("Town hall");
        assertTrue(text(screen).contains("Buildings"));
        click("Town hall");
        assertEquals("{\"name\":\"Town hall\",\"address\":{\"street\":\"Market\",\"number\":\"1\",\"city\":\"Springfield\"},\"year\":1902}", picked());
    }

    @Test
    public void searchAsksTheServerAndShowsWhatMatches() {
        open(DataSourceActivity.SearchMode.Search);
        waitForItems("Town hall");
        ((EditText) screen.findViewById(R.id.searchEditText)).setText("book");
        // The old item must be gone and the match present, so a list still showing the unfiltered
        // items does not pass.
        waitFor("the search", () -> !text(screen).contains("Town hall") && text(screen).contains("Library"));
        long settle = System.currentTimeMillis() + 1500; // an answer must not start the search again
        waitFor("a while", () -> System.currentTimeMillis() > settle);
        // Exactly one request shows that showing the answer did not start the same search again
        // during the 1.5 seconds waited above.
        assertEquals(1, server.requestCount("searchText=book"));
    }

    /** A source that filters its own list: part of a title finds the item. */
    @Test
    public void localSearchShowsTheTitlesContainingTheText() {
        // Changed before open(), so the screen loads ds-1 with this behaviour from its first
        // request.
        server.state().dataSources.get("ds-1").searchBehavior = "localInstant";
        open(DataSourceActivity.SearchMode.Search);
        waitForItems("Town hall");
        ((EditText) screen.findViewById(R.id.searchEditText)).setText("town");
        // The lower-case "town" still keeps "Town hall", so the local filter ignores case.
        waitFor("the filter", () -> !text(screen).contains("Library"));
        assertTrue(text(screen).contains("Town hall"));
    }

    @Test
    public void aListItemOpensItsEntriesAndAMessageItemItsText() {
        open(DataSourceActivity.SearchMode.Search);
        waitForItems("Schools");
        // Closed buildings is a message item: clicking it shows a dialog tagged "ThemedDialog"
        // instead of opening entries.
        click("Closed buildings");
        waitFor("the message", () -> screen.getSupportFragmentManager().findFragmentByTag("ThemedDialog") != null);
        // Lets the dialog build its view before its window's text is read.
        idle();
        DialogFragment message = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("ThemedDialog");
        assertTrue(Screen.texts(message.getDialog().getWindow().getDecorView()).contains("Closed buildings are not in the register."));
        message.dismiss();
        click("Schools");
        waitForItems("North school");
        // Opening Schools replaces the top-level items, so Town hall must no longer be shown.
        assertFalse(text(screen).contains("Town hall"));
        click("South school");
        assertTrue(picked().contains("South school"));
    }

    /** Unauthorized: the screen says so, and authorize opens the data source's sign-in page. */
    @Test
    public void unauthorizedDataSourceOffersItsSignIn() {
        // Set before open(), so the first load already finds ds-1 unauthorized.
        server.setDataSourceAuthorized("ds-1", false);
        open(DataSourceActivity.SearchMode.Search);
        waitFor("not authorized", () -> screen.findViewById(R.id.notAuthorizedView).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.authorizeButton).performClick();
        // peek leaves the start in the queue for getNextStartedActivity below.
        waitFor("the sign-in page", () -> Shadows.shadowOf(screen).peekNextStartedActivity() != null);
        Intent browser = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/register/sign-in", browser.getDataString());
    }

    @Test
    public void withoutNetworkTheScreenSaysSo() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        signIn();
        // Cleared after signIn and before the screen is built, so the screen itself starts with no
        // active network.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        screen = Robolectric.buildActivity(DataSourceActivity.class,
                DataSourceActivity.createIntent(context, "ds-1", "form-1", DataSourceActivity.SearchMode.Search)).setup().get();
        waitFor("no network", () -> screen.findViewById(R.id.noNetworkView).getVisibility() == View.VISIBLE);
        // "datasource/" matches any data source request, so zero shows the screen sent nothing
        // while offline.
        assertEquals(0, server.requestCount("datasource/"));
    }

    /** A scanned code starts the search: an item's id imports it at once. */
    @Test
    public void scannedCodeImportsItsItem() {
        // Granted before the barcode mode opens, so the screen can go on to the scanner without a
        // permission prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open(DataSourceActivity.SearchMode.SearchWithBarcode);
        ShadowActivity.IntentForResult scan = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        // -1 with a SCAN_RESULT extra is a successful scan. bld-2 is an item id, and the picked
        // JSON names Library, so the id alone imported the item without a list click.
        Shadows.shadowOf(screen).receiveResult(scan.intent, -1, new Intent().putExtra("SCAN_RESULT", "bld-2"));
        assertTrue(picked().contains("Library"));
    }

    /** The phone turned while the scanner ran: the scan result still imports its item. */
    @Test
    public void scannedCodeAfterRotationImportsItsItem() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        signIn();
        ActivityController<DataSourceActivity> controller = Robolectric.buildActivity(DataSourceActivity.class,
                DataSourceActivity.createIntent(context, "ds-1", "form-1", DataSourceActivity.SearchMode.SearchWithBarcode)).setup();
        idle();
        // The scan request is taken from the first instance, and its result goes to the recreated
        // one, so it arrives at an instance that did not start the scan.
        ShadowActivity.IntentForResult scan = Shadows.shadowOf(controller.get()).getNextStartedActivityForResult();
        screen = controller.recreate().get();
        idle();
        Shadows.shadowOf(screen).receiveResult(scan.intent, -1, new Intent().putExtra("SCAN_RESULT", "bld-2"));
        assertTrue(picked().contains("Library"));
    }

    /** A cancelled scan falls back to the plain search. */
    @Test
    public void cancelledScanShowsTheList() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open(DataSourceActivity.SearchMode.SearchWithBarcode);
        ShadowActivity.IntentForResult scan = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        // Result code 0, RESULT_CANCELED, with no data is a cancelled scan. The screen must then
        // load the ordinary list.
        Shadows.shadowOf(screen).receiveResult(scan.intent, 0, null);
        waitForItems("Town hall");
    }
}
