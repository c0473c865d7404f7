package com.ixtadex.inspect4all.installed.main.fragment.draft;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.MediaEntry;
import app.data.view.ExpandedDraftView;
import app.db.query.Query;
import app.db.query.builder.clause.OrderByClause;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.group.AndClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.db.query.builder.clause.condition.IsNullClause;
import app.db.query.builder.clause.condition.LikeClause;
import app.db.query.builder.clause.condition.NotClause;
import app.db.query.builder.clause.order.AscClause;
import app.db.query.builder.clause.order.DescClause;
import app.sync.state.SyncProgress;
import app.core.shared.common.ui.fragment.cursor.CursorFragment;
import app.core.shared.common.ui.list.CaseNoteViewHolderBase;
import app.core.shared.common.ui.list.DividerItemDecoration;
import app.core.shared.common.ui.list.ItemClickListener;
import app.ui.draft.handler.DraftAdapter;
import app.ui.draft.handler.DraftRefreshListener;
import app.ui.draft.handler.ThemedDialogListener;
import app.ui.theme.ThemeManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.prominus.R;

/**
 * Lists drafts, filtered by a search string and ordered by a chosen field and direction. All three
 * survive a state save.
 */
public class DraftFragment extends CursorFragment implements ItemClickListener<MediaEntry> {
    @BindView
    public SwipeRefreshLayout swipeRefresh;
    @BindView
    public RecyclerView drafts;
    @BindView
    public Spinner order;

    public DraftAdapter adapter;
    /**
     * These defaults match the fallbacks in q0. Change both together.
     */
    public String searchQuery = "";
    public String sortField = "date_last_updated";
    public Boolean ascending = false;

    @Override
    public void onLoaderReset(CursorLoaderCallbacks loader) {
    }

    @Override
    public void onLoadFinished(CursorLoaderCallbacks loader, Cursor data, int id) {
    }

    @Override
    public Query createQuery(CursorLoaderCallbacks loader, Bundle args) {
        return null;
    }

    @Override
    public void P0(View view, Bundle savedInstanceState) {
        adapter = new DraftAdapter(M(), f.q.a.a.c(this));
        // Without this listener, taps on rows never reach onItemClick.
        adapter.itemClickListener = this;
        drafts.setAdapter(adapter);
        drafts.setLayoutManager(new LinearLayoutManager(M()));
        drafts.g(new DividerItemDecoration(M(), 1, ThemeManager.colors.divider));

        swipeRefresh.setOnRefreshListener(new DraftRefreshListener(this));

        // Spinner positions must line up with the 0, 1 and other branches of the order handler in
        // the binding.
        order.setAdapter(new ArrayAdapter<String>(M(), R.layout.template_group_view, X().getStringArray(R.array.draftSort)));

        // The first load uses the current search, sort field and direction.
        adapter.load(7, buildQuery());
    }

    @Override
    public String getTitle() {
        return M().getString(R.string.view_main_draft_title);
    }

    @Override
    public void onSyncThreadUpdate(SyncProgress progress) {
        // Partial progress leaves the refresh spinner running. It stops only once sync is
        // complete.
        if (progress.isFullySynced())
            swipeRefresh.setRefreshing(false);
    }

    @Override
    public void M0(Bundle outState) {
        // The keys "query", "order" and "ascending" must match the ones read back in q0.
        outState.putString("query", searchQuery);
        outState.putString("order", sortField);
        outState.putBoolean("ascending", ascending);
    }

    @Override
    public void q0(Bundle savedInstanceState) {
        super.q0(savedInstanceState);
        // With a null bundle, the field defaults are kept.
        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString("query", "");
            sortField = savedInstanceState.getString("order", "date_last_updated");
            ascending = savedInstanceState.getBoolean("ascending", false);
        }
    }

    @Override
    public void onItemClick(CaseNoteViewHolderBase<MediaEntry> viewHolder) {
        // Only DraftViewHolder rows are expected. Other holders throw ClassCastException.
        MediaEntry draft = (MediaEntry) ((DraftViewHolder) viewHolder).item;

        // A draft without json cannot be opened. The user gets a dialog with the draft name, a
        // sync error and only an OK button.
        if (draft.json == null) {
            ThemedDialog dialog = new ThemedDialog();
            Bundle dialogBundle = new Bundle();
            dialogBundle.putString("title_text", draft.name);
            dialogBundle.putInt("message", R.string.view_draft_select_error_sync);
            dialogBundle.putInt("positive", R.string.generic_response_ok);
            dialog.positiveListener = ThemedDialogListener.instance;
            dialog.a1(dialogBundle);
            dialog.o1(v, "ThemedDialog");
        } else {
            Intent intent = DraftEditorActivity.createDraftIntent(M(), draft);
            i1(intent, null);
        }
    }

    @Override
    public View u0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_drawer_toolbar_draft, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Each clause wraps the one before it, so construction order sets the SQL order. For example,
     * "pump" with name descending gives deleted = 0, status not 4, share IS NULL, name LIKE
     * '%pump%', ORDER BY name DESC.
     */
    public final Query buildQuery() {
        // Non-deleted, unshared drafts whose name matches the search query, in the chosen order
        UriClause source = new SelectClause(null, "").from(ExpandedDraftView.uri);
        PrefixClause deletedColumn = new PrefixClause(source, "deleted");
        EqualsClause deletedCondition = new EqualsClause(deletedColumn, "0");
        AndClause afterDeleted = new AndClause(deletedCondition);
        PrefixClause statusColumn = new PrefixClause(afterDeleted, "status");
        NotClause statusNot = new NotClause(statusColumn);
        // The status is compared against the string "4", not an int.
        EqualsClause statusCondition = new EqualsClause(statusNot, Integer.toString(4));
        AndClause afterStatus = new AndClause(statusCondition);
        PrefixClause shareColumn = new PrefixClause(afterStatus, "share");
        IsNullClause shareCondition = new IsNullClause(shareColumn);
        AndClause afterShare = new AndClause(shareCondition);
        PrefixClause nameColumn = new PrefixClause(afterShare, "name");
        // An empty search gives "%%", which matches every name. A "%" or "_" typed by the user
        // also acts as a wildcard.
        LikeClause nameCondition = new LikeClause(nameColumn, "%" + searchQuery + "%");
        OrderByClause ordered = new OrderByClause(nameCondition, sortField);
        if (ascending) {
            return new AscClause(ordered).build();
        }
        return new DescClause(ordered).build();
    }
}
