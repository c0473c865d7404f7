/*
 * Pages the notifications section month by month through notifications added to the stub server,
 * and checks that a notification deleted on the server disappears after a pull-to-refresh and
 * sync.
 */
package com.ixtadex.inspect4all.installed.main.fragment.notification;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixtadex.inspect4all.installed.main.MainSections;
import com.ixtadex.inspect4all.prominus.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NotificationListTest extends MainSections {

    @Test
    public void notificationsOfAMonthPagedBothWaysRefreshedAndDeletedOnTheServer() throws Exception {
        // Start of the current month at UTC midnight. Adding four days and twelve hours gives noon
        // on the 5th, well inside the month, so each added notification lands in the month it is
        // meant for: "Old news" two months back, "Coming up" one month ahead.
        DateTime thisMonth = new DateTime(DateTimeZone.UTC).withDayOfMonth(1).withTimeAtStartOfDay();
        // a month that the first sync leaves out
        server.addNotification(StubServer.DEMO_USER_ID, "Old news", "", "info", thisMonth.minusMonths(2).plusDays(4).plusHours(12).getMillis());
        server.addNotification(StubServer.DEMO_USER_ID, "Coming up", "", "info", thisMonth.plusMonths(1).plusDays(4).plusHours(12).getMillis());
        openSection(R.id.main_drawer_toolbar_drawer_notifications);

        waitForText("Maintenance");
        String shown = text(main);
        // Current month order is Task assigned, Document ready, Maintenance; last month's Overdue
        // is left out.
        assertTrue(shown, shown.indexOf("Task assigned") < shown.indexOf("Document ready")
                && shown.indexOf("Document ready") < shown.indexOf("Maintenance"));
        assertFalse("last month's notification", shown.contains("Overdue"));

        click(R.id.notification_month_previous);
        // Paging back requests a sync whose extras carry sync_type 15. After that sync, Overdue
        // shows and Maintenance no longer does.
        assertEquals(15, ShadowContentResolver.getStatus(account, AUTHORITY).syncExtras.getInt("sync_type"));
        runRequestedSyncs(account);
        waitForText("Overdue");
        assertFalse(text(main).contains("Maintenance"));
        click(R.id.notification_month_previous);
        runRequestedSyncs(account);
        waitForText("Old news");

        // Tapping the month label returns to the current month.
        click(R.id.notification_month);
        waitForText("Task assigned");
        click(R.id.notification_month_next);
        runRequestedSyncs(account);
        waitForText("Coming up");
        click(R.id.notification_month);
        waitForText("Task assigned");
        // ntf-1 is removed on the server alone. After the refresh and its sync, the Task assigned
        // row goes while Document ready stays, and the spinner is off.
        server.deleteNotification("ntf-1");
        pullToRefresh(R.id.notification_refresh);
        runRequestedSyncs(account);
        waitFor("the deleted notification to go", () -> !text(main).contains("Task assigned"));
        assertTrue(text(main).contains("Document ready"));
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.notification_refresh)).isRefreshing());
    }
}
