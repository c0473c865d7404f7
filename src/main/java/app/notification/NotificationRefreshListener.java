/*
 * Handles a pull-to-refresh gesture by asking the NotificationFragment to sync in the CURRENT
 * direction for its selected month.
 */
package app.notification;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.sync.SyncDirection;

import com.ixtadex.inspect4all.installed.main.fragment.notification.NotificationFragment;

public final class NotificationRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final NotificationFragment fragment;

    public NotificationRefreshListener(NotificationFragment notificationFragment) {
        this.fragment = notificationFragment;
    }

    @Override
    public final void onRefresh() {
        NotificationFragment notificationFragment = this.fragment;
        // If requestSync returns false, no sync was started, so the spinner is stopped here; on
        // true it is left running.
        if (notificationFragment.requestSync(SyncDirection.CURRENT, notificationFragment.selectedMonth)) {
            return;
        }
        notificationFragment.swipeRefresh.setRefreshing(false);
    }
}
