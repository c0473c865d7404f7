/*
 * Shows the list of cases for one overview tab, along with an empty-state panel, swipe-to-refresh,
 * a search field and a sort menu. onCreateView builds the view model from the "TYPE" argument.
 * onViewCreated then connects the adapter, recycler view, refresh listener and live-data observer
 * to that view model. Search edits and sort choices write the query or order into the view model
 * and queue a NotifyStateTask, while each resume starts a RefreshListTask on a new thread. The
 * view model is subscribed to the default EventBus from onStart until onStop.
 */
package com.ixtadex.inspect4all.installed.feature.caze.view;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.dao.RecordLoader;
import app.cache.store.EntityCursorLoader;
import app.sync.SyncRequester;
import app.ui.theme.ThemeManager;
import app.inspect.core.common.ui.fragment.base.BaseFragment;
import app.core.shared.common.ui.list.DividerItemDecoration;
import app.overview.tab.OverviewTab;
import app.overview.view.CaseOverviewObserver;
import app.overview.view.CaseOverviewRefreshListener;
import app.cases.adapter.CaseListAdapter;
import app.cases.overview.CaseListViewModel;
import app.cases.overview.NotifyStateTask;
import app.cases.overview.RefreshListTask;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixtadex.inspect4all.prominus.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CaseOverviewFragment extends BaseFragment implements CaseListAdapter.CaseClickListener {
    public static final int DEFAULT_STATE = 0;

    /**
     * Created in onCreateView; every later callback dereferences it, so all of them rely on
     * onCreateView having run first.
     */
    public CaseListViewModel viewModel;

    @BindView(R.id.recycler_view_container)
    public LinearLayout recyclerViewContainer;
    @BindView(R.id.empty_state_container)
    public ConstraintLayout emptyStateContainer;
    @BindView(R.id.empty_state_view_icon)
    public ImageView emptyStateIcon;
    @BindView(R.id.empty_state_title)
    public TextView emptyStateTitle;
    @BindView(R.id.search_bar_query)
    public EditText searchEditText;
    @BindView(R.id.search_bar_order_container)
    public LinearLayout searchBarContainer;
    @BindView(R.id.case_refresh)
    public SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.case_list)
    public RecyclerView casesRecyclerView;

    public CaseListAdapter casesAdapter;
    /**
     * The view binding while the fragment has a view; null before onCreateView and after
     * onDestroyView.
     */
    public Unbinder binding;

    /**
     * Has one worker thread, so NotifyStateTasks from both search edits and sort choices run in
     * the order they were submitted; after onDestroy shuts it down, no new task may be queued.
     */
    private final ExecutorService searchExecutor = Executors.newSingleThreadExecutor();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_case_overview, container, false);
        // Fills every @BindView field from the inflated view; the code below uses those fields at
        // once, so this must come first.
        binding = ButterKnife.bind(this, view);

        // The search and sort bar starts hidden.
        searchBarContainer.setVisibility(View.GONE);

        // Theming needs a context; if the fragment has none, the empty state keeps its layout
        // colours.
        if (this.getContext() != null) {
            int primaryColor = ThemeManager.INSTANCE.colors.primary;
            emptyStateIcon.setColorFilter(primaryColor);
            emptyStateTitle.setTextColor(primaryColor);

            // MULTIPLY multiplies the drawable's pixels by the primary colour, so white areas take
            // on the primary colour and transparent areas stay transparent.
            Drawable background = ContextCompat.getDrawable(this.getContext(), R.drawable.bg_border_white_solid_transparent);
            // getDrawable can return null, in which case the container keeps its layout
            // background.
            if (background != null) {
                background.setColorFilter(new PorterDuffColorFilter(primaryColor, PorterDuff.Mode.MULTIPLY));
                emptyStateContainer.setBackground(background);
            }
        }

        // The arguments bundle and its "TYPE" parcelable are required; if either is missing, a
        // NullPointerException is thrown here.
        OverviewTab tab = Objects.requireNonNull(Objects.requireNonNull(this.getArguments()).getParcelable("TYPE"));

        // The sync requester and both loaders share the fragment's context, which must be non-null
        // at this point.
        viewModel = new CaseListViewModel(tab, new SyncRequester(Objects.requireNonNull(this.getContext())), new RecordLoader(this.getContext()), new EntityCursorLoader(this.getContext()));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);

        // The tab's type decides which kind of list the adapter shows.
        OverviewTab.TabType listType = viewModel.tab.tabType;
        // Fails fast if the fragment was detached before the layout manager and divider, which
        // both need the context, are built.
        Objects.requireNonNull(this.getContext());
        CaseListAdapter adapter = new CaseListAdapter(listType);
        this.casesAdapter = adapter;
        this.casesAdapter.listener = this;
        this.casesRecyclerView.setAdapter(this.casesAdapter);
        this.casesRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.casesRecyclerView.addItemDecoration(new DividerItemDecoration(this.getContext(), 1, ThemeManager.INSTANCE.colors.border));
        this.swipeRefresh.setOnRefreshListener(new CaseOverviewRefreshListener(this));
        // Observing with the fragment as lifecycle owner means updates arrive only while it is at
        // least started, and the observer is removed when it is destroyed.
        this.viewModel.casesLiveData.observe(this, new CaseOverviewObserver(this));

        this.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                CaseListViewModel viewModel = CaseOverviewFragment.this.viewModel;
                // An empty field gives an empty query, which updateEmptyState treats as no active
                // search.
                String newText = s.toString();
                if (newText == null) {
                    viewModel.searchQuery = "";
                } else {
                    viewModel.searchQuery = newText;
                }

                // Edits are handled one at a time, in the order they were made.
                searchExecutor.execute(new NotifyStateTask(viewModel));
            }
        });
    }

    @Override
    public void onDestroyView() {
        this.setMenuVisibility(false);
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops accepting new tasks, but tasks already queued still run.
        searchExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The menu is cleared first so that items inflated for another page are not kept alongside
        // this page's items.
        menu.clear();
        // The RECENT tab has its own sort menu, and every other tab shares the general one.
        if (this.viewModel.tab.tabType == OverviewTab.TabType.RECENT) {
            menuInflater.inflate(R.menu.case_tabs_fragment_sort_recent_menu, menu);
        } else {
            menuInflater.inflate(R.menu.case_tabs_fragment_sort_menu, menu);
        }

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public void onDestroyOptionsMenu() {
        this.setMenuVisibility(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the adapter's current count, before the refresh below has finished; each resume
        // starts a new thread, so refreshes from quick successive resumes can overlap.
        this.updateEmptyState();
        new Thread(new RefreshListTask(this.viewModel)).start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this.viewModel)) {
            EventBus.getDefault().register(this.viewModel);
        }
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this.viewModel)) {
            EventBus.getDefault().unregister(this.viewModel);
        }
        super.onStop();
    }

    public final void updateEmptyState() {
        // A missing adapter, as before onViewCreated, counts as empty.
        boolean isEmpty = this.casesAdapter == null || this.casesAdapter.getItemCount() == 0;
        // the empty state is only shown on the "my cases" tab without an active search
        boolean hasOneEmptyView = this.viewModel.tab.tabType == OverviewTab.TabType.MY && TextUtils.isEmpty(this.viewModel.searchQuery);
        // For example, the MY tab with 0 items and query "" shows the panel, while the same tab
        // with query "abc" shows the empty list; INVISIBLE keeps each container's layout space.
        if (isEmpty && hasOneEmptyView) {
            this.recyclerViewContainer.setVisibility(View.INVISIBLE);
            this.emptyStateContainer.setVisibility(View.VISIBLE);
        } else {
            this.recyclerViewContainer.setVisibility(View.VISIBLE);
            this.emptyStateContainer.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The chosen item's id becomes the sort order; returning false leaves the event open to
        // other handlers.
        viewModel.sortOrder = menuItem.getItemId();
        searchExecutor.execute(new NotifyStateTask(viewModel));
        return false;
    }
}
