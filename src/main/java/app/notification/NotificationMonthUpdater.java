/*
 * Refreshes a NotificationFragment's header area: it sets the month label for the selected month,
 * then pushes the day headers from the fragment's section adapter into its list adapter.
 */
package app.notification;

import android.widget.TextView;

import app.text.StringUtils;
import app.ui.menu.callbacks.HeaderAdapter;
import app.ui2.adapter.header.HeaderUpdater;

import com.ixtadex.inspect4all.installed.main.fragment.notification.NotificationFragment;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public final class NotificationMonthUpdater implements HeaderUpdater {
    public final NotificationFragment fragment;

    public NotificationMonthUpdater(NotificationFragment notificationFragment) {
        this.fragment = notificationFragment;
    }

    @Override
    public final void updateHeader() {
        NotificationFragment notificationFragment = this.fragment;
        TextView textView = notificationFragment.month;
        DateTime now = DateTime.now();
        // Within the current year only the month name shows; a selected month in another year also
        // shows its year.
        String monthText = (notificationFragment.selectedMonth.year().get() == now.year().get() ? StringUtils.formatDateTime(DateTimeFormat.forPattern("MMMM"), notificationFragment.selectedMonth) : StringUtils.formatDateTime(DateTimeFormat.forPattern("MMMM YYYY"), notificationFragment.selectedMonth));
        textView.setText(monthText);
        // Copies dateHeaders into an array, so the headers are only as fresh as the last
        // loadSections call.
        notificationFragment.adapter.setHeaders(notificationFragment.sectionAdapter.dateHeaders.toArray(new HeaderAdapter.SectionHeader[0]));
    }
}
