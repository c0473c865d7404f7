/*
 * Shows the organization's forms as a searchable grid and opens a form when a cell is tapped.
 * After binding, onViewCreated builds the adapter, starts loader 3 with buildQuery, and starts the
 * organizations loader. When that loader finishes, organization is set and updateTutorials decides
 * whether the add button and the tutorial tap targets apply. A content observer restarts the
 * organizations loader when organization data changes, and the search field rebuilds the query on
 * each edit. onResume needs the WhatsNewViewModel that onViewCreated creates. It uses that model
 * to reopen the rating banner and to start a background what's-new check.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form;

import android.app.ActivityOptions;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.schema.OrganizationTable;
import app.data.view.ExpandedFormView;
import app.data.dao.ProfileDao;
import app.cache.entity.OrganizationEntry;
import app.model.PositionEntry;
import app.db.query.Query;
import app.db.query.builder.clause.OrderByClause;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.db.query.builder.clause.condition.LikeClause;
import app.db.query.builder.clause.group.AndClause;
import app.db.query.builder.clause.order.AscClause;
import app.sync.state.SyncProgress;
import app.ui.theme.ThemeManager;
import app.menu.MenuAction;
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import app.core.shared.common.ui.list.CaseNoteViewHolderBase;
import app.core.shared.common.ui.list.ItemClickListener;
import app.core.shared.common.ui.fragment.cursor.CursorFragment;
import app.main.form.BannerVisibilityObserver;
import app.main.form.FormAdapter;
import app.main.form.FormRefreshListener;
import app.main.form.RatingBannerObserver;
import app.main.form.RatingViewModel;
import app.main.form.SpacingItemDecoration;
import app.main.form.WhatsNewCheckTask;
import app.main.form.WhatsNewViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtadex.inspect4all.common.ui.themed.ThemedFloatingActionButton;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.installed.main.fragment.form.newdraft.NewDraftActivity;
import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateActivity;
import com.ixtadex.inspect4all.prominus.R;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.loader.app.LoaderManager;

import com.getkeepsafe.taptargetview.TapTarget;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class FormFragment extends CursorFragment implements ItemClickListener<PositionEntry>, FormViewHolder.ItemListener {

    /**
     * Grid column count. The default of 4 is replaced in onCreate by a count based on screen
     * width, before onViewCreated passes it to the GridLayoutManager.
     */
    public int spanCount = 4;
    /**
     * Created in onViewCreated and shared with the binding's click handlers, the banner observers
     * and the what's-new check thread.
     */
    public WhatsNewViewModel viewModel;
    /**
     * First row of the organizations loader. It stays null until that loader delivers a row, and
     * updateTutorials hides the add button while it is null.
     */
    public OrganizationEntry organization;
    // прикрепляем нашу разметку к фрагменту
    @BindView(R.id.search_bar_query)
    public EditText query;
    /**
     * The search text that buildQuery reads. It is stored apart from the EditText so it can be
     * saved and restored across recreation. An empty string means no name filter.
     */
    public String queryText = "";
    @BindView(R.id.form_grid)
    public RecyclerView forms;
    public FormAdapter adapter;
    @BindView(R.id.form_refresh)
    public SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.form_add)
    public ThemedFloatingActionButton add;
    /**
     * Set the first time a tap target branch runs in updateTutorials, so each fragment instance
     * runs at most one tutorial branch.
     */
    public boolean tutorialShown = false;
    @BindView(R.id.banner_whats_new)
    public ConstraintLayout banner;

    @BindView(R.id.banner_whats_new_version_label)
    public TextView bannerVersionLabel;
    @BindView(R.id.banner_rating)
    public ConstraintLayout ratingBanner;

    @BindView(R.id.banner_rating_dismiss_button)
    public ImageButton ratingBannerDismissButton;
    @BindView(R.id.banner_rating_question_text_view)
    public TextView ratingBannerQuestionTextView;

    @BindView(R.id.banner_rating_positive_button)
    public Button ratingBannerPositiveButton;

    @BindView(R.id.banner_rating_negative_text_view)
    public TextView ratingBannerNegativeTextView;

    @Override
    public String getTitle() {
        return getContext().getString(R.string.view_main_form_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // инициализируем фрагмент разметкой
        View activity = inflater.inflate(
                R.layout.main_drawer_toolbar_form,
                container,
                false);
        ButterKnife.bind(this, activity);
        return activity;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the search text under "query", which onCreate reads back with an empty default.
        outState.putString("query", queryText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            queryText = savedInstanceState.getString("query", "");
        }
        // Get screen properties
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Converts the screen width to density-independent units, then fits cells of 164 dp.
        // Example: 1080 px at density 2.625 gives about 411 dp, and 411 / 164 = 2.5, which
        // truncates to 2 columns. A screen narrower than 164 dp truncates to 0, which the check
        // below raises to 1.
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        // Calculate the number of columns (rounded down)
        spanCount = (int) (dpWidth / 164F);
        // Ensure at least one column
        if (spanCount <= 0) {
            spanCount = 1;
        }
    }

    /**
     * Builds the form list query as a chain of clause objects, each wrapping the previous one.
     * Deleted and hidden must both equal "0". When there is a search term, the name must also
     * match a LIKE pattern. Both branches sort by name ascending.
     */
    public final Query buildQuery() {
        Uri uri = ExpandedFormView.uri;

        SelectClause selectClause = new SelectClause(null, "");
        UriClause uriClause = selectClause.from(uri);
        PrefixClause prefixClause = new PrefixClause(uriClause, "deleted");
        EqualsClause deletedClause = new EqualsClause(prefixClause, "0");
        AndClause andClause = new AndClause(deletedClause);
        PrefixClause hiddenPrefixClause = new PrefixClause(andClause, "hidden");
        EqualsClause hiddenClause = new EqualsClause(hiddenPrefixClause, "0");
        Query baseQuery;
        // The name filter is applied only when the EditText is bound and the text is non-empty.
        // Before view binding, query is null, so the unfiltered list is built even if queryText
        // was restored.
        if (query == null || queryText.isEmpty()) {
            // Without a search term, list the visible forms ordered by name
            OrderByClause orderClause = new OrderByClause(hiddenClause, "name");
            baseQuery = new AscClause(orderClause)
                    .build();
        } else {
            // Add LIKE condition only if the search field contains data
            AndClause hiddenClause2 = new AndClause(hiddenClause);
            PrefixClause prefix2Clause = new PrefixClause(hiddenClause2, "name");
            // The term is wrapped on both sides so it can match anywhere in the name. Example:
            // "pump" becomes "%pump%".
            String pattern = '%' + queryText + '%';
            LikeClause likeClause = new LikeClause(prefix2Clause, pattern);
            OrderByClause orderClause = new OrderByClause(likeClause, "name");
            baseQuery = new AscClause(orderClause)
                    .build();
        }
        return baseQuery;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repaints the background of every cell currently attached.
        // findViewHolderForAdapterPosition returns null for positions that have no laid-out
        // holder, and those are skipped; they repaint in bind when they appear.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            FormViewHolder holder = (FormViewHolder) forms.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                holder.updateBackground();
            }
        }
        // A hidden rating banner is moved back to INITIAL only when the rating helper says it is
        // time to ask again.
        if (viewModel.state.getValue() == RatingViewModel.RatingState.HIDDEN
                && viewModel.ratingHelper.shouldAskForRating()) {
            viewModel.state.setValue(RatingViewModel.RatingState.INITIAL);
        }
        // Registers the what's-new banner observer on each resume, with the fragment as lifecycle
        // owner.
        this.viewModel.whatsNewLiveData.observe(this, new BannerVisibilityObserver(this));
        final WhatsNewViewModel watchedViewModel = this.viewModel;
        final FragmentActivity activity = getActivity();
        // The what's-new check runs on a plain new thread, started once per resume, with the view
        // model and the current activity.
        new Thread(new WhatsNewCheckTask(watchedViewModel, activity)).start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter gets a LoaderManager scoped to this fragment. The fragment acts as both
        // click listener and item listener, so onItemClick receives taps on cells.
        adapter = new FormAdapter(getContext(), LoaderManager.getInstance(this));
        adapter.itemClickListener = this;
        adapter.listener = this;
        forms.setAdapter(adapter);
        forms.setLayoutManager(new GridLayoutManager(getContext(),
                spanCount));
        forms.addItemDecoration(new SpacingItemDecoration(getContext(),
                R.dimen.grid_spacing));
        RecyclerView.ItemAnimator animator = new SlideInUpAnimator(new OvershootInterpolator(1.2f));
        animator.setRemoveDuration(200);
        animator.setAddDuration(400);
        forms.setItemAnimator(animator);

        // Looks up the same view that the binding already assigned, so the refresh listener is
        // attached to the view in this layout.
        swipeRefresh = view.findViewById(R.id.form_refresh);
        // Pull-to-refresh is handled by FormRefreshListener. The spinner is stopped in
        // onSyncThreadUpdate once sync progress reports finished.
        swipeRefresh.setOnRefreshListener(new FormRefreshListener(this));
        // Hide the sorting container
        view.findViewById(R.id.search_bar_order_container).setVisibility(View.GONE);

        // Loader 3 lists the forms
        adapter.load(3, buildQuery());

        // Starts when no organization is held yet, as in the drawer.
        if (organization == null) {
            // Calls updateTutorials right after starting the load. If no organization is held yet,
            // this hides the add button until onLoadFinished runs it again.
            initLoader(CursorFragment.CursorLoaderCallbacks.LOAD_ORGANIZATIONS);
        }

        updateTutorials();

        final Uri uri = OrganizationTable.contentUri;
        // Watches the organization content URI and its descendants with the inherited content
        // observer. Changes reach onContentChanged.
        getContext().getContentResolver().registerContentObserver(uri, true, contentObserver);
        // The view model is created here, before onResume, which reads it. The rating state
        // observer is tied to the view lifecycle, so it stops when the view is destroyed.
        this.viewModel = ViewModelProviders.of(this).get(WhatsNewViewModel.class);
        this.viewModel.state.observe(this.getViewLifecycleOwner(), new RatingBannerObserver(this));
    }

    @Override
    public void onSyncThreadUpdate(SyncProgress progress) {
        // Only the final progress update clears the spinner. Intermediate updates leave it
        // running.
        if (progress.isFinished()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public Query onCreateLoader(CursorFragment.CursorLoaderCallbacks id, Bundle args) {
        // Only the organizations loader has a query here. Any other id gets null, because the form
        // list is loaded through the adapter.
        if (id == CursorFragment.CursorLoaderCallbacks.LOAD_ORGANIZATIONS) {
            return new SelectClause(null, "")
                    .from(OrganizationTable.contentUri)
                    .build();
        }
        return null;
    }

    @Override
    public void onLoadFinished(CursorFragment.CursorLoaderCallbacks id, Cursor data, int count) {
        if (id == CursorFragment.CursorLoaderCallbacks.LOAD_ORGANIZATIONS) {
            // Keeps only the first row of the cursor, read through ProfileDao. updateTutorials
            // then shows or hides the add button for the new organization.
            organization = (OrganizationEntry) new ProfileDao(getContext()).readFirst(data);
            updateTutorials();
        }
    }

    @Override
    public void onLoaderReset(CursorFragment.CursorLoaderCallbacks id) {
    }

    @Override
    public void onContentChanged(Uri uri) {
        // Returns early while the fragment is not attached, since restarting a loader needs an
        // attached fragment.
        if (!isAdded()) {
            return;
        }
        // Only a change whose last path segment is "organization" reloads the organization. Other
        // changes under the observed URI are ignored.
        String path = uri.getLastPathSegment();
        if (path.equals("organization"))
            restartLoader(CursorFragment.CursorLoaderCallbacks.LOAD_ORGANIZATIONS);
    }

    public final void updateTutorials() {
        try {
            // Without an organization the add button stays hidden and neither tutorial branch
            // runs.
            if (organization == null) {
                // If no organization connected, no need to show trial tutorial
                Log.w("Forms", "No organization found");
                add.hide();
                return;
            }
            // The add button is shown only for trial organizations.
            if (organization.isTrial()) {
                add.show();
            } else {
                add.hide();
            }
            // If we do not have an organization, i.e. the user is not registered in any organization,
            // we should not show the form tutorial.
            if (!PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getBoolean("tutorial_step_" + MenuAction.FORM_ADD.name(), false)) {
                if (organization != null && organization.isTrial()) {
                    // Trial organizations get the add-template tap target once
                    if (!tutorialShown) {
                        tutorialShown = true;
                        getContext();
                        getActivity();
                        ThemedFloatingActionButton target = add;
                        String title = getString(R.string.tutorial_template_add_title);
                        getString(R.string.tutorial_template_add_subtitle);
                        if (title == null) {
                            throw new IllegalArgumentException("Cannot pass null title");
                        }
                        if (target == null) {
                            throw new IllegalArgumentException("Given null view to target");
                        }
                        ThemeManager theme = ThemeManager.INSTANCE;
                    }
                }
            } else {
                // If the form tutorial has been shown, we might show the main drawer tutorial if
                // necessary
                if (!PreferenceManager.getDefaultSharedPreferences(getContext())
                        .getBoolean("tutorial_step_" + MenuAction.MAIN_DRAWER.name(), false))
                    if (!tutorialShown) {
                        tutorialShown = true;
                        getContext();
                        getActivity();
                        // Tap target on the toolbar navigation element
                        Toolbar toolbar = ((ThemedActivity) getActivity()).toolbar;
                        String title = getString(R.string.tutorial_main_drawer_title);
                        String subtitle = getString(R.string.tutorial_main_drawer_subtitle);
                        // The tap target is anchored on the toolbar navigation icon of the hosting
                        // ThemedActivity and cannot be dismissed by tapping outside. The cast
                        // requires the host to be a ThemedActivity.
                        TapTarget.forToolbarNavigationIcon(toolbar, title, subtitle).cancelable(false);
                        ThemeManager theme = ThemeManager.INSTANCE;
                    }
            }
        } catch (RuntimeException e) {
            throw e;
        }
    }

    // обрабатываем нажатие на кнопку + (добавить шаблон)
    @OnClick(R.id.form_add)
    public void openTemplateStore() {
        // Mark the FORM_ADD tutorial step as done
        if (!PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean("tutorial_step_" + MenuAction.FORM_ADD.name(), false)) {
            // Marks the add-form tutorial step as done, so later calls to updateTutorials move on
            // to the main-drawer step. The write is applied asynchronously.
            PreferenceManager.getDefaultSharedPreferences(getContext())
                    .edit()
                    .putBoolean("tutorial_step_" + MenuAction.FORM_ADD.name(), true)
                    .apply();
        }

        // вызываем Activity
        startActivity(new Intent(getContext(), TemplateActivity.class), null);
    }

    @Override
    public void onItemClick(CaseNoteViewHolderBase clicked) {
        // The clicked holder is always a FormViewHolder, and its item is the PositionEntry stored
        // by FormViewHolder.bind.
        FormViewHolder viewHolder = (FormViewHolder) clicked;
        PositionEntry entity = (PositionEntry) viewHolder.item;
        Intent intent;
        Bundle activityOptions = null;
        // Forms with a position open the new-draft screen with a shared-element transition
        if (entity.position > 0) {
            intent = new Intent(getContext(), NewDraftActivity.class);
            intent.putExtra("FORM", entity);
            // The transition name is built from the adapter position, for example "formIcon_2". It
            // is passed as an extra so the new activity can give its element the same name.
            String icon = "formIcon_" + viewHolder.getAdapterPosition();
            intent.putExtra("formIconTransition", icon);
            FragmentActivity activity = getActivity();
            androidx.core.util.Pair[] sharedElements = new androidx.core.util.Pair[1];
            sharedElements[0] = new androidx.core.util.Pair<>(viewHolder.container, icon);
            ActivityOptionsCompat options;
            // Scene transitions need API 21 or later. Older devices get basic options with no
            // shared element.
            if (Build.VERSION.SDK_INT >= 21) {
                Pair[] pairs = new Pair[1];
                for (int i = 0; i < 1; i++) {
                    pairs[i] = Pair.create(sharedElements[i].first, sharedElements[i].second);
                }
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElements);
            } else {
                options = ActivityOptionsCompat.makeBasic();
            }
            activityOptions = options.toBundle();
        } else {
            intent = DraftEditorActivity.createFormIntent(getContext(), (PositionEntry) entity);
        }
        startActivity(intent, activityOptions);
    }
}
