/*
 * Shows one calendar month of tasks in a list and lets the user move between months and trigger a
 * sync. onCreateView inflates the layout and binds the views, then onViewCreated builds a
 * TaskListAdapter as the data source, wraps it in a HeaderAdapter for the RecyclerView and starts
 * the first load. Every later reload reads the shared displayedMonth field through buildTaskQuery,
 * so the pattern here and in the view binding is: change displayedMonth, set presenter.query, call
 * reload. Sync progress arrives through EventBus only while the fragment is started, and
 * requestSync asks the Android sync framework for one month's data.
 */
package com.ixtadex.inspect4all.installed.main.fragment.task;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.helpers.AppHelper;
import app.account.AccountHelper;
import app.data.view.ExpandedTaskView;
import app.model.LabeledRecord;
import app.db.query.Query;
import app.db.query.builder.clause.OrderByClause;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.condition.BetweenClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.db.query.builder.clause.group.AndClause;
import app.db.query.builder.clause.order.AscClause;
import app.sync.SyncDirection;
import app.sync.state.StepState;
import app.sync.state.SyncProgress;
import app.ui.theme.ThemeManager;
import app.inspect.core.common.ui.fragment.base.BaseFragment;
import app.core.shared.common.ui.list.CaseNoteViewHolderBase;
import app.core.shared.common.ui.list.DividerItemDecoration;
import app.core.shared.common.ui.list.ItemClickListener;
import app.ui.menu.callbacks.HeaderAdapter;
import app.task.callbacks.TaskHeaderUpdater;
import app.task.callbacks.TaskListAdapter;
import app.task.callbacks.TaskListRefreshCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.common.ui.themed.ThemedFloatingActionButton;
import com.ixtadex.inspect4all.installed.main.activity.task.TaskDetailActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.BaseDateTime;

public class TaskFragment extends BaseFragment implements ItemClickListener<LabeledRecord>, TaskViewHolder.Listener {
    /**
     * Cursor-backed data source for the list; its query field is replaced before each reload, and
     * it reports row taps back through onItemClick because itemClickListener is set to this
     * fragment.
     */
    public TaskListAdapter presenter;
    /**
     * Adapter actually attached to the RecyclerView; it wraps presenter and adds section header
     * rows using the list_section layout.
     */
    public HeaderAdapter adapter;
    /**
     * First instant of the shown month: day 1 at midnight UTC of the current month at creation.
     * Arrow clicks in the binding shift it by whole months, which keeps it on day 1 at midnight.
     */
    public DateTime displayedMonth = new DateTime(DateTimeZone.UTC).withDayOfMonth(1).withTimeAtStartOfDay();
    public boolean forceReload = true;
    @BindView(R.id.task_month)
    public TextView month;
    @BindView(R.id.task_refresh)
    public SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.task_list)
    public RecyclerView tasks;


    @BindView(R.id.task_add)
    public ThemedFloatingActionButton fab;

    @Override
    public String getTitle() {
        return getContext().getString(R.string.view_main_task_title);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.main_drawer_toolbar_task,container,false);
        // Fills the @BindView fields and click listeners through TaskFragment_ViewBinding; this
        // has to happen before onViewCreated touches tasks, swipeRefresh or fab.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The presenter must exist before HeaderAdapter wraps it and before the first load below.
        presenter = new TaskListAdapter(getContext(), LoaderManager.getInstance(this), this);
        presenter.itemClickListener = this;
        presenter.headerUpdater = new TaskHeaderUpdater(this);
        adapter = new HeaderAdapter(getContext(),R.layout.list_section,R.id.section_header_text, presenter);
        tasks.setAdapter(adapter);
        tasks.setLayoutManager(new LinearLayoutManager(getContext()));
        tasks.addItemDecoration(new DividerItemDecoration(getContext(), 1, ThemeManager.INSTANCE.colors.border));
        // The pull-to-refresh spinner started here is cleared in onSyncThreadUpdateEvent once the
        // tasks sync step is done.
        swipeRefresh.setOnRefreshListener(new TaskListRefreshCallback(this));
        fab.applyTheme(getContext());
        // Initial load for displayedMonth; later month changes replace presenter.query and call
        // reload instead of loading again.
        presenter.load(14, buildTaskQuery());
    }

    @Override
    public void onItemClick(CaseNoteViewHolderBase<LabeledRecord> item) {
        // The holder's item is set in TaskViewHolder.bind, so it is the record shown in the tapped
        // row.
        LabeledRecord record = item.item;
        Intent intent = new Intent(getContext(), TaskDetailActivity.class);
        intent.putExtra("task", record);
        startActivity(intent, null);
    }

    /**
     * Builds a clause chain in which each clause wraps the previous one and build() on the last
     * yields the query: rows of ExpandedTaskView whose deleted column equals "0" and whose date
     * lies from the start of displayedMonth through its last millisecond, sorted ascending by
     * date.
     */
    public final Query buildTaskQuery() {
        DateTime from = this.displayedMonth;
        // Example: for a month starting at midnight UTC on the first, until is one millisecond
        // before midnight UTC on the next month's first day, so a task at that next midnight is
        // excluded.
        BaseDateTime until = from.plusMonths(1).minusMillis(1);
        UriClause source = new SelectClause(null, "").from(ExpandedTaskView.uri);
        EqualsClause notDeleted = new EqualsClause(new PrefixClause(source, "deleted"), "0");
        AndClause and = new AndClause(notDeleted);
        BetweenClause<Long> inMonth = new PrefixClause(and, "date").between(from.getMillis(), until.getMillis());
        OrderByClause orderBy = new OrderByClause(inMonth, "date");
        return new AscClause(orderBy).build();
    }

    /**
     * Sticky, so the latest posted SyncProgress is delivered again as soon as onStart registers;
     * it runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSyncThreadUpdateEvent(SyncProgress progress) {
        // Only completion of the tasks step matters; other steps and other states of this step are
        // ignored.
        if (progress.stepStatuses.get(SyncProgress.SyncStep.TASKS) == StepState.DONE) {
            swipeRefresh.setRefreshing(false);
            // The query is rebuilt rather than reused because displayedMonth may have changed
            // while the sync ran.
            this.presenter.query = buildTaskQuery();
            this.presenter.reload();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered guard avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering here means no sync events reach the fragment between onStop and the next
        // onStart.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the shown month, so changes made while another activity covered the
        // fragment are picked up.
        this.presenter.query = buildTaskQuery();
        this.presenter.reload();
    }

    /**
     * Asks for a sync of the month before or after date (or date's own month) if the network and
     * the Wi-Fi-only preference allow it; returns true once the request is sent, otherwise shows a
     * no-connection toast and returns false.
     */
    public final boolean requestSync(SyncDirection direction, DateTime date) {
        Context context = this.getContext();

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means no connection at all.
        boolean isOnline = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        boolean syncOverWiFiOnly = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("preference_wifi_only", false);

        // With preference_wifi_only set, only an active Wi-Fi network counts; for example, online
        // over mobile data with the preference on gives false.
        boolean requestSync = isOnline && (!syncOverWiFiOnly || connectivityManager.getActiveNetworkInfo()
                .getType() == ConnectivityManager.TYPE_WIFI);
        if (requestSync) {
            new AccountHelper(getContext(), null);

            Bundle bundle = new Bundle();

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
                // Any direction other than PREVIOUS or NEXT syncs the month that contains date
                // itself.
                default:
                    from = AppHelper.startOfMonth(date);
                    until = AppHelper.endOfMonth(date);
            }

            // Range bounds go to the sync adapter as epoch milliseconds taken from AppHelper's
            // start and end of the chosen month.
            bundle.putLong("sync_from_date", from.getMillis());
            bundle.putLong("sync_until_date", until.getMillis());
            bundle.putInt("sync_type", 12);
            // "force" and "expedited" are the keys of ContentResolver's manual and expedited sync
            // extras, which mark the request as user-initiated and ask the framework to run it
            // ahead of other pending syncs.
            bundle.putBoolean("force", true);
            bundle.putBoolean("expedited", true);
            // The request is asynchronous; the list is refreshed later by onSyncThreadUpdateEvent
            // once a SyncProgress reports the tasks step as done.
            ContentResolver.requestSync(ThemeManager.INSTANCE.account, "com.ixtadex.inspect4all.prominus.provider", bundle);

            return true;
        }
        Toast.makeText(this.getContext(), R.string.error_no_connection, Toast.LENGTH_SHORT).show();
        return false;
    }
}
