/*
 * Shows the user's non-deleted documents in a RecyclerView that can be filtered by name and sorted
 * by a chosen column in either direction. The filter state lives in the query, sortOrder and
 * ascending fields. onCreate restores them from the saved bundle, buildQuery turns them into a
 * Query, and DocumentFragment_ViewBinding changes them from the search bar and pushes a rebuilt
 * query into the adapter. A rating banner follows the view model's state through
 * DocumentRatingListener, and onResume can bring it back. Tapping a row opens the stored PDF or
 * starts its download, and a row's share action opens DocumentShareDialog.
 */
package com.ixtadex.inspect4all.installed.main.fragment.document;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cache.entity.DocumentEntity;
import app.data.dao.ItemLoader;
import app.data.schema.DocumentTable;
import app.db.query.Query;
import app.db.query.builder.clause.OrderByClause;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.db.query.builder.clause.condition.LikeClause;
import app.db.query.builder.clause.group.AndClause;
import app.db.query.builder.clause.order.AscClause;
import app.db.query.builder.clause.order.DescClause;
import app.main.form.RatingViewModel;
import app.storage.PdfStorage;
import app.sync.state.SyncProgress;
import app.ui.document.adapter.DocumentAdapter;
import app.ui.document.adapter.DocumentOpenCallback;
import app.ui.document.adapter.DocumentRatingListener;
import app.ui.document.adapter.DocumentRefreshListener;
import app.ui.document.adapter.DocumentTutorialListener;
import app.ui.document.adapter.DocumentViewModel;
import app.ui.theme.ThemeManager;
import app.core.shared.common.ui.list.CaseNoteViewHolderBase;
import app.core.shared.common.ui.list.DividerItemDecoration;
import app.core.shared.common.ui.list.ItemClickListener;
import app.core.shared.common.ui.fragment.cursor.CursorFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

import androidx.lifecycle.ViewModelProviders;
import androidx.loader.app.LoaderManager;

import java.util.Objects;

import org.joda.time.DateTime;

public class DocumentFragment extends CursorFragment implements ItemClickListener<DocumentEntity>, DocumentViewHolder.ShareListener {

    public static final int DEFAULT_POSITION = 0;

    @BindView(R.id.document_list) public RecyclerView documents;
    @BindView(R.id.document_refresh) public SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.search_bar_order) public Spinner order;

    @BindView(R.id.banner_rating) public ConstraintLayout ratingBanner;
    @BindView(R.id.banner_rating_dismiss_button) public ImageButton ratingBannerDismissButton;
    @BindView(R.id.banner_rating_question_text_view) public TextView ratingBannerQuestionTextView;
    @BindView(R.id.banner_rating_positive_button) public Button ratingBannerPositiveButton;
    @BindView(R.id.banner_rating_negative_text_view) public TextView ratingBannerNegativeTextView;

    public DocumentViewModel viewModel;
    public DocumentAdapter adapter;

    /**
     * Search text, sort column and direction of the list. They are saved under "query", "order"
     * and "ascending" and read back in onCreate, so these defaults only apply to a fresh fragment.
     */
    public String query = "";
    public String sortOrder = "date_last_updated";
    public Boolean ascending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.main_drawer_toolbar_document, container, false);
        // ButterKnife.bind looks up DocumentFragment_ViewBinding for this class. That class fills
        // the view fields and also attaches the search bar and banner listeners, and everything in
        // onViewCreated relies on those fields being set here.
        ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView and onViewCreated, so the first query built in
        // onViewCreated already uses the restored filter and order.
        if(savedInstanceState != null) {
            query = savedInstanceState.getString("query", "");
            sortOrder = savedInstanceState.getString("order", "date_last_updated");
            ascending = savedInstanceState.getBoolean("ascending", false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("query", query);
        outState.putString("order", sortOrder);
        outState.putBoolean("ascending", ascending);
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.view_main_document_title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The banner buttons wired in the binding read viewModel only when clicked, so this
        // assignment has to be done before the user can interact with the view.
        viewModel = ViewModelProviders.of(this).get(DocumentViewModel.class);
        viewModel.state.observe(getViewLifecycleOwner(), new DocumentRatingListener(this));

        // The adapter loads its cursor through this fragment's LoaderManager. The search bar
        // listeners rebuild and refresh this same adapter, so they depend on this field being set
        // before any of them fires.
        adapter = new DocumentAdapter(getContext(), LoaderManager.getInstance(this));
        adapter.itemClickListener = this;
        adapter.viewHolderListener = this;
        adapter.headerUpdater = new DocumentTutorialListener(this);

        documents.setAdapter(adapter);
        documents.setLayoutManager(new LinearLayoutManager(getContext()));
        documents.addItemDecoration(new DividerItemDecoration(getContext(), 1, ThemeManager.INSTANCE.colors.border));
        swipeRefresh.setOnRefreshListener(new DocumentRefreshListener(this));

        // The spinner entries come from R.array.documentSort. Their order must match the
        // position-to-column mapping in the binding's onItemSelected: 0 is date_last_updated, 1 is
        // name, and anything else is form_name.
        order.setAdapter(new ArrayAdapter<>(getContext(), R.layout.template_group_view, getResources().getStringArray(R.array.documentSort)));

        // This first load uses the current filter state. Later changes replace adapter.query and
        // call refresh instead of loading again.
        adapter.load(8, buildQuery());
    }

    @Override
    public void onLoaderReset(CursorLoaderCallbacks loader) {

    }

    @Override
    public app.db.query.Query onCreateLoader(CursorLoaderCallbacks loader, Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(CursorLoaderCallbacks loader, Cursor data, int id) {

    }

    /**
     * Builds the document query by wrapping each clause in the next: select from
     * DocumentTable.CONTENT_URI, deleted equal to "0", an AND group, name LIKE the search text
     * wrapped in %, ORDER BY sortOrder, and finally ascending or descending. For example, query
     * "roof", sortOrder "name" and ascending true give deleted 0 and name like "%roof%", ordered
     * by name ascending. An empty query leaves the pattern "%%".
     */
    public final Query buildQuery() {
        UriClause uriClause = new SelectClause(null, "")
                .from(DocumentTable.CONTENT_URI);
        PrefixClause deletedClause = new PrefixClause(uriClause, "deleted");
        EqualsClause condition = new EqualsClause(deletedClause, "0");
        AndClause group = new AndClause(condition);
        LikeClause likeClause = new LikeClause( new PrefixClause(group, "name"), "%" + query + "%");
        OrderByClause orderByClause = new OrderByClause(likeClause, sortOrder);
        if(ascending) {
            return new AscClause(orderByClause).build();
        } else {
            return new DescClause(orderByClause).build();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a HIDDEN banner is reset to INITIAL, and only when the rating helper asks for it.
        // The && short-circuits, so requireNonNull checks ratingHelper only in the HIDDEN case,
        // and it throws NullPointerException if the helper is missing then.
        if(viewModel.state.getValue() == RatingViewModel.RatingState.HIDDEN
                && Objects.requireNonNull(viewModel.ratingHelper).shouldAskForRating()) {
            viewModel.state.setValue(RatingViewModel.RatingState.INITIAL);
        }
    }

    @Override
    public void onSyncThreadUpdate(SyncProgress progress) {
        // Partial progress keeps the swipe-refresh spinner running; it stops only once progress
        // reports a full sync.
        if(progress.isFullySynced()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void showShareDialog(DocumentEntity document) {
        // The document travels as a Parcelable under "document". DocumentShareDialog.onCreate
        // throws IllegalStateException when that argument is null.
        DocumentShareDialog shareFragment = new DocumentShareDialog();

        Bundle args = new Bundle();
        args.putParcelable("document", document);
        shareFragment.setArguments(args);
        shareFragment.show(getParentFragmentManager(), "DocumentShareDialog");
    }

    @Override
    public void onItemClick(CaseNoteViewHolderBase<DocumentEntity> viewHolder) {
        // Holders reaching this listener are expected to be DocumentViewHolder; any other holder
        // type fails this cast.
        DocumentViewHolder docViewHolder = (DocumentViewHolder)viewHolder;
        DocumentEntity document = (DocumentEntity) docViewHolder.item;
        PdfStorage storage = new PdfStorage(getContext());
        // If the PDF for document.pdfId is already in PdfStorage, lastAccessed is stamped with the
        // current time and the entity goes to ItemLoader.applyUpdate with a DocumentOpenCallback.
        // Otherwise the holder starts the download instead of opening the document.
        if (storage.exists2(document.pdfId)) {
            document.lastAccessed = DateTime.now();
            new ItemLoader(getContext()).applyUpdate(document, new DocumentOpenCallback(this, document));
        } else {
            docViewHolder.downloadPdf();
        }
    }
}
