/*
 * Pages through notifications one month at a time. selectedMonth is the shared state: the month
 * buttons and the month label change it, buildNotificationQuery turns it into a query, and reload
 * hands that query to the section adapter, which a HeaderAdapter wraps. Synced data arrives as
 * sticky SyncProgress events on the event bus, received between onStart and onStop; they stop the
 * refresh spinner and reload the list. requestSync asks the sync adapter for a month's
 * notifications when the network can be used.
 */
package com.ixtadex.inspect4all.installed.main.fragment.notification;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.shared.common.ui.list.CaseNoteViewHolderBase;
import app.core.shared.common.ui.list.DividerItemDecoration;
import app.core.shared.common.ui.list.ItemClickListener;
import app.data.view.ExpandedNotificationView;
import app.db.query.Query;
import app.db.query.builder.clause.OrderByClause;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.condition.BetweenClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.db.query.builder.clause.group.AndClause;
import app.db.query.builder.clause.order.AscClause;
import app.helpers.AppHelper;
import app.inspect.core.common.ui.fragment.base.BaseFragment;
import app.model.NamedRecord;
import app.net.connectivity.NetworkState;
import app.notification.NotificationAdapter;
import app.notification.NotificationMonthUpdater;
import app.notification.NotificationRefreshListener;
import app.sync.SyncDirection;
import app.sync.SyncType;
import app.sync.state.StepState;
import app.sync.state.SyncProgress;
import app.ui.menu.callbacks.HeaderAdapter;
import app.ui.theme.ThemeManager;

import com.ixtadex.inspect4all.installed.main.activity.notification.NotificationDetailActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.BaseDateTime;

import support.loader.app.CursorLoaderHost;

/**
 * Lists the notifications of one month at a time, in day sections, like the task list: it reloads
 * them when a sync finishes and asks for a sync when the user pages outside the current month.
 */
public class NotificationFragment extends BaseFragment implements ItemClickListener<NamedRecord> {
    /**
     * Supplies the rows; adapter wraps it to add section headers, and adapter is what the
     * RecyclerView holds.
     */
    public NotificationAdapter sectionAdapter;
    public HeaderAdapter adapter;
    /**
     * Always the first day of a month at 00:00 in UTC; buildNotificationQuery takes this value as
     * the lower bound of the range.
     */
    public DateTime selectedMonth = new DateTime(DateTimeZone.UTC).withDayOfMonth(1).withTimeAtStartOfDay();
    public TextView month;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView notifications;

    @Override
    public String getTitle() {
        return getContext().getString(R.string.view_main_notification_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_drawer_toolbar_notification, container, false);
        month = view.findViewById(R.id.notification_month);
        swipeRefresh = view.findViewById(R.id.notification_refresh);
        notifications = view.findViewById(R.id.notification_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The cursor host loads through this fragment's LoaderManager, so loads follow the
        // fragment's lifecycle.
        sectionAdapter = new NotificationAdapter(getContext(), new CursorLoaderHost(getContext(), LoaderManager.getInstance(this)));
        sectionAdapter.itemClickListener = this;
        sectionAdapter.headerUpdater = new NotificationMonthUpdater(this);
        adapter = new HeaderAdapter(getContext(), R.layout.list_section, R.id.section_header_text, sectionAdapter);
        notifications.setAdapter(adapter);
        notifications.setLayoutManager(new LinearLayoutManager(getContext()));
        notifications.addItemDecoration(new DividerItemDecoration(getContext(), 1, ThemeManager.INSTANCE.colors.border));
        swipeRefresh.setOnRefreshListener(new NotificationRefreshListener(this));

        // Steps one month back and requests a sync only for months before the current one.
        view.findViewById(R.id.notification_month_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The assignment happens before the comparison, so selectedMonth moves back even
                // when no sync is requested or the request fails for lack of network.
                if ((selectedMonth = selectedMonth.minusMonths(1))
                        .isBefore(new DateTime(DateTimeZone.UTC).withDayOfMonth(1).withTimeAtStartOfDay())) {
                    requestSync(SyncDirection.PREVIOUS, selectedMonth);
                }
                reload();
            }
        });
        // Tapping the month label jumps back to the current month without requesting a sync.
        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMonth = new DateTime(DateTimeZone.UTC).withDayOfMonth(1).withTimeAtStartOfDay();
                reload();
            }
        });
        view.findViewById(R.id.notification_month_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping from the current month into the next one lands after the current
                // month's start and requests a sync, while stepping forward from a past month back
                // to the current one does not.
                if ((selectedMonth = selectedMonth.plusMonths(1))
                        .isAfter(new DateTime(DateTimeZone.UTC).withDayOfMonth(1).withTimeAtStartOfDay())) {
                    // the first sync covers no month after this one, so the shown month is asked for
                    requestSync(SyncDirection.CURRENT, selectedMonth);
                }
                reload();
            }
        });

        // First load of the month shown; every later change goes through reload.
        sectionAdapter.load(15, buildNotificationQuery());
    }

    @Override
    public void onItemClick(CaseNoteViewHolderBase<NamedRecord> item) {
        Intent intent = new Intent(getContext(), NotificationDetailActivity.class);
        // The key matches the argument that NotificationDetailFragment reads.
        intent.putExtra("notification", item.item);
        startActivity(intent, null);
    }

    /**
     * Selects non-deleted notifications whose date falls in selectedMonth, oldest first.
     */
    public final Query buildNotificationQuery() {
        // until is one millisecond before the next month starts, so for a 30-day month until
        // equals from plus 2,591,999,999 ms, and the next month's first instant never falls in
        // range. Working in UTC keeps every month boundary at midnight.
        DateTime from = this.selectedMonth;
        BaseDateTime until = from.plusMonths(1).minusMillis(1);
        // Each clause is built on the one before it, and build is called on the last one.
        UriClause source = new SelectClause(null, "").from(ExpandedNotificationView.uri);
        EqualsClause notDeleted = new EqualsClause(new PrefixClause(source, "deleted"), "0");
        AndClause and = new AndClause(notDeleted);
        BetweenClause<Long> inMonth = new PrefixClause(and, "date").between(from.getMillis(), until.getMillis());
        OrderByClause orderBy = new OrderByClause(inMonth, "date");
        return new AscClause(orderBy).build();
    }

    /**
     * Loads selectedMonth again from the local data.
     */
    public final void reload() {
        // The query is rebuilt from selectedMonth on every reload, so a changed month takes effect
        // here.
        sectionAdapter.query = buildNotificationQuery();
        sectionAdapter.reload();
    }

    /**
     * Sticky, so a sync that finished before the fragment started still triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSyncThreadUpdateEvent(SyncProgress progress) {
        // Other steps reaching DONE, or this step in any other state, change nothing.
        if (progress.stepStatuses.get(SyncProgress.SyncStep.NOTIFICATIONS) == StepState.DONE) {
            // Stops the spinner that a pull-to-refresh shows.
            swipeRefresh.setRefreshing(false);
            reload();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when an object registers twice, hence the check. Registering delivers
        // the latest sticky SyncProgress at once, and by then onViewCreated has set up the adapter
        // that the event reloads.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Events posted while the fragment is stopped are not received here; the sticky one is
        // delivered again at the next onStart.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whenever the fragment returns to the foreground so that changes made elsewhere
        // appear; on first display this follows the load started in onViewCreated.
        reload();
    }

    /**
     * Returns true only when a sync was requested; without a usable connection it shows a toast
     * and returns false.
     */
    public final boolean requestSync(SyncDirection direction, DateTime date) {
        boolean requestSync = new NetworkState(this.getContext()).canUseNetwork();
        if (requestSync) {
            BaseDateTime from;
            BaseDateTime until;

            // sync the month next to the given one in the requested direction
            switch (direction) {
                case PREVIOUS:
                    DateTime previous = date.minusMonths(1);
                    from = AppHelper.startOfMonth(previous);
                    until = AppHelper.endOfMonth(previous);
                    break;
                case NEXT:
                    DateTime next = date.plusMonths(1);
                    from = AppHelper.startOfMonth(next);
                    until = AppHelper.endOfMonth(next);
                    break;
                default:
                    from = AppHelper.startOfMonth(date);
                    until = AppHelper.endOfMonth(date);
            }

            Bundle bundle = new Bundle();
            bundle.putLong("sync_from_date", from.getMillis());
            bundle.putLong("sync_until_date", until.getMillis());
            // Sent as an ordinal, so its meaning depends on SyncType's declaration order.
            bundle.putInt("sync_type", SyncType.SYNC_NOTIFICATIONS.ordinal());
            // The platform's manual and expedited extras make the sync skip the auto-sync setting
            // and backoff and run ahead of queued syncs.
            bundle.putBoolean("force", true);
            bundle.putBoolean("expedited", true);
            ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.inspect4all.prominus.provider", bundle);

            return true;
        }
        // The toast appears only on the no-network path; a successful request shows nothing.
        Toast.makeText(this.getContext(), R.string.error_no_connection, Toast.LENGTH_SHORT).show();
        return false;
    }
}
