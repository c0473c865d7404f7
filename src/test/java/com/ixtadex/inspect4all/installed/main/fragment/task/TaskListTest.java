/*
 * Checks the month pages of the task list: day headers before their tasks, paging to months the
 * first sync leaves out, going back to the current month, pull-to-refresh, and the message shown
 * without a connection. Tasks are placed relative to the start of the current UTC month, so they
 * fall on known days whatever day the test runs. Each page change or refresh requests a sync; the
 * test reads its type back from the shadow content resolver before runRequestedSyncs runs it
 * against the stub server.
 */
package com.ixtadex.inspect4all.installed.main.fragment.task;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.text.StringUtils;

import com.ixtadex.inspect4all.installed.main.MainSections;
import com.ixtadex.inspect4all.prominus.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TaskListTest extends MainSections {
    /**
     * Midnight UTC on the first day of this month. Because it is built in UTC, it does not shift
     * when a test changes the default zone.
     */
    private final DateTime thisMonth = new DateTime(DateTimeZone.UTC).withDayOfMonth(1).withTimeAtStartOfDay();

    /**
     * Gives the server's demo user a task with form-1; the app sees it only after a later sync.
     */
    private void addTask(String name, DateTime date) {
        server.addTask(StubServer.DEMO_USER_ID, name, "", date.getMillis(), "form-1");
    }

    /**
     * Reads the sync_type extra of the sync the app requested last for the test account.
     */
    private int requestedSyncType() {
        return ShadowContentResolver.getStatus(account, AUTHORITY).syncExtras.getInt("sync_type");
    }

    @Test
    public void tasksOfAMonthByDayPagedAndRefreshed() throws Exception {
        // months that the first sync leaves out
        addTask("Audit two months ago", thisMonth.minusMonths(2).plusDays(9).plusHours(12));
        // Noon on the tenth keeps the task on that day of its UTC month for any default zone
        // within twelve hours of UTC.
        addTask("Audit in two months", thisMonth.plusMonths(2).plusDays(9).plusHours(12));
        openSection(R.id.main_drawer_toolbar_drawer_tasks);

        waitForText("Team meeting checklist");
        String shown = text(main);
        // The headers are formatted as medium dates in the default zone, the same form the list is
        // expected to show.
        String day3 = StringUtils.formatDateTime(DateTimeFormat.mediumDate(), thisMonth.plusDays(3).withZone(DateTimeZone.getDefault()));
        String day9 = StringUtils.formatDateTime(DateTimeFormat.mediumDate(), thisMonth.plusDays(9).withZone(DateTimeZone.getDefault()));
        // day headers, each before its tasks, in date order; the colleague's task is not ours
        assertTrue(shown, shown.indexOf(day3) < shown.indexOf("Station Square 1")
                && shown.indexOf("Station Square 1") < shown.indexOf(day9)
                && shown.indexOf(day9) < shown.indexOf("Inspect Main Street 12")
                && shown.indexOf("Inspect Main Street 12") < shown.indexOf("Check van 7"));
        assertFalse(shown.contains("Colleague's task"));

        // Each step back requests a sync of type 12, and that sync must run before the month's
        // tasks show. Two steps reach the month of "Audit two months ago".
        for (int i = 0; i < 2; i++) {
            click(R.id.task_month_previous);
            assertEquals(12, requestedSyncType());
            runRequestedSyncs(account);
        }
        waitForText("Audit two months ago");
        assertFalse(text(main).contains("Check van 7"));

        // Clicking the month label takes the list back to the current month, where "Check van 7"
        // shows again.
        click(R.id.task_month);
        waitForText("Check van 7");
        for (int i = 0; i < 2; i++) {
            click(R.id.task_month_next);
            assertEquals(12, requestedSyncType());
            runRequestedSyncs(account);
        }
        waitForText("Audit in two months");

        click(R.id.task_month);
        // This task is added on the server after the page has loaded, so only the refresh's sync
        // can bring it to the device.
        addTask("Late addition", thisMonth.plusDays(11).plusHours(10));
        pullToRefresh(R.id.task_refresh);
        runRequestedSyncs(account);
        waitForText("Late addition");
        // The refresh spinner stops once the sync is over.
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.task_refresh)).isRefreshing());
    }

    @Test
    public void withoutAConnectionPagingAndRefreshSaySo() throws Exception {
        openSection(R.id.main_drawer_toolbar_drawer_tasks);
        waitForText("Check van 7");
        // Clearing the active network makes the app see no connection.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);

        click(R.id.task_month_previous);
        assertEquals(main.getString(R.string.error_no_connection), ShadowToast.getTextOfLatestToast());
        // No sync is requested, so none runs.
        assertEquals(0, runRequestedSyncs(account));

        click(R.id.task_month);
        // Clears the earlier toast so the next assertion proves that the refresh showed its own.
        ShadowToast.reset();
        pullToRefresh(R.id.task_refresh);
        assertEquals(main.getString(R.string.error_no_connection), ShadowToast.getTextOfLatestToast());
        // The refresh spinner does not stay on when no sync can run.
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.task_refresh)).isRefreshing());
        assertEquals(0, runRequestedSyncs(account));
    }

    @Test
    public void eastOfUtcTheMonthLabelKeepsPagingOnWholeMonths() {
        // The default zone is static and shared with later tests, so the finally block restores
        // it.
        DateTimeZone zone = DateTimeZone.getDefault();
        try {
            DateTimeZone.setDefault(DateTimeZone.forID("Europe/Amsterdam"));
            // thisMonth was fixed in UTC before the zone changed, so this task lands in the same
            // UTC month as it does in the runs that use UTC.
            addTask("Audit two months ago", thisMonth.minusMonths(2).plusDays(9).plusHours(12));
            openSection(R.id.main_drawer_toolbar_drawer_tasks);
            // Starts from the current month and steps back twice. When the label is read in a zone
            // east of UTC, paging must still move by whole months and reach the month that holds
            // the task.
            click(R.id.task_month);
            waitForText("Check van 7");
            for (int i = 0; i < 2; i++) {
                click(R.id.task_month_previous);
                runRequestedSyncs(account);
            }
            waitForText("Audit two months ago");
        } finally {
            DateTimeZone.setDefault(zone);
        }
    }
}
