/*
 * Checks the cases overview reached through CaseTestBase: tab titles with their counts, list
 * order, search by name or number, the per-tab sort menus, and pull-to-refresh. Refresh is driven
 * by pull, which reaches the SwipeRefreshLayout's private listener through reflection. Its effect
 * is read from Robolectric's ContentResolver shadow, which records the sync requests per account
 * and authority. The second test switches the shadowed active network and the wifi-only preference
 * to show when a refresh may ask for a sync.
 */
package com.ixtadex.inspect4all.installed.feature.caze.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CaseOverviewTest extends CaseTestBase {
    @Test
    public void tabsListSearchSortAndRefresh() throws Exception {
        CaseTabsFragment tabs = openCases();
        TabLayout bar = main.tabBar;
        assertEquals(3, bar.getTabCount());
        // Each tab title carries its case count in parentheses: two cases in each of the first two
        // tabs and one closed case.
        assertEquals("My cases (2)", bar.getTabAt(0).getText().toString());
        assertEquals("Field team (2)", bar.getTabAt(1).getText().toString());
        assertEquals("Closed (1)", bar.getTabAt(2).getText().toString());

        CaseOverviewFragment mine = page(tabs);
        // priority high to low by default
        waitForNames(mine, "Crack in wall;Broken lamp;");

        ((EditText) mine.getView().findViewById(R.id.search_bar_query)).setText("lamp");
        waitForNames(mine, "Broken lamp;");
        ((EditText) mine.getView().findViewById(R.id.search_bar_query)).setText("1001");
        waitForNames(mine, "Crack in wall;");
        ((EditText) mine.getView().findViewById(R.id.search_bar_query)).setText("");
        waitForNames(mine, "Crack in wall;Broken lamp;");

        // Name A–Z reverses the default order here, because the higher-priority case sorts later
        // by name.
        Shadows.shadowOf(main).clickMenuItem(R.id.case_overview_sort_name_a_z);
        waitForNames(mine, "Broken lamp;Crack in wall;");

        // the closed tab has its own sort menu
        bar.getTabAt(2).select();
        idle();
        // page is called again because each tab has its own CaseOverviewFragment, and the options
        // menu now belongs to the closed tab.
        CaseOverviewFragment closed = page(tabs);
        waitForNames(closed, "Old leak;");
        Menu menu = Shadows.shadowOf(main).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.case_overview_sort_closed_date_old_new));
        assertNull(menu.findItem(R.id.case_overview_sort_priority_low_high));

        // pull to refresh asks for a cases sync
        bar.getTabAt(0).select();
        idle();
        // The name changes only on the server, so the new name can appear only through the sync
        // that the pull requests. The renamed case then sorts first, because the A–Z order chosen
        // above is still in effect.
        server.state().editCase("case-2", c -> c.name = "Broken lamp, hall");
        SwipeRefreshLayout refresh = mine.swipeRefresh;
        pull(refresh);
        // 27 is the cases sync type, as named in CaseTestBase.runCaseAndFileSyncs.
        assertEquals(27, org.robolectric.shadows.ShadowContentResolver.getStatus(account, AUTHORITY).syncExtras.getInt("sync_type"));
        // Exactly one requested sync is run, after which the list shows the new name and the
        // spinner has stopped.
        assertEquals(1, runRequestedSyncs(account));
        waitForNames(mine, "Broken lamp, hall;Crack in wall;");
        assertTrue(!refresh.isRefreshing());
    }

    /** What the layout does when the list is pulled down. */
    static void pull(SwipeRefreshLayout refresh) throws Exception {
        // Reflection fails with NoSuchFieldException if the layout names this field differently.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Set before calling the listener, because a real pull shows the spinner itself and
        // calling onRefresh alone would not.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Test
    public void refreshWithoutUsableNetworkSaysSoAndStops() throws Exception {
        CaseOverviewFragment mine = page(openCases());
        waitForNames(mine, "Crack in wall;Broken lamp;");
        // Baseline count taken after the list has loaded, so later comparisons count only requests
        // from these pulls.
        int requests = syncRequests();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadow = Shadows.shadowOf(connectivity);

        // "wifi only" on a mobile connection counts as no connection
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("preference_wifi_only", true).commit();
        shadow.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        pull(mine.swipeRefresh);
        assertEquals(main.getString(R.string.error_no_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(mine.swipeRefresh.isRefreshing());

        // A null active network with wifi-only off is the plain offline case. The toast is reset
        // first so the assert sees only a toast from this pull.
        shadow.setActiveNetworkInfo(null);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("preference_wifi_only", false).commit();
        ShadowToast.reset();
        pull(mine.swipeRefresh);
        assertEquals(main.getString(R.string.error_no_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(mine.swipeRefresh.isRefreshing());
        // Compared with the baseline after both refused pulls, so a sync request from either one
        // would fail this check.
        assertEquals("no sync asked for", requests, syncRequests());

        // on wifi with "wifi only" the cases sync is asked for
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("preference_wifi_only", true).commit();
        // Wifi satisfies wifi-only, so this pull adds exactly one sync request.
        shadow.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        pull(mine.swipeRefresh);
        assertEquals(requests + 1, syncRequests());
    }
}
