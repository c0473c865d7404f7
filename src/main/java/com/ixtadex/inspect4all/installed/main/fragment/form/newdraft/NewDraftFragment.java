/*
 * Lists the existing drafts of one form and offers a button that starts a new one. onViewCreated
 * reads the FormEntity from the "FORM" argument and reports its uuid to the host. It then sets up
 * the button and a RecyclerView backed by a DraftListAdapter, builds a query chain and hands it to
 * adapter.load. Tapping a draft opens it in DraftEditorActivity, or shows an error dialog if its
 * json is null. onLoadFinished swaps a LOAD_DRAFTS cursor into the adapter.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.newdraft;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppHelper;
import app.cache.entity.DraftEntity;
import app.cache.entity.FormEntity;
import app.db.query.Query;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.OrderByClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.db.query.builder.clause.condition.IsNullClause;
import app.db.query.builder.clause.condition.NotClause;
import app.db.query.builder.clause.group.AndClause;
import app.db.query.builder.clause.order.DescClause;
import app.data.view.ExpandedDraftView;
import app.ui.theme.ThemeManager;
import app.shared.base.core.ui.activity.host.ActivityHost;
import app.core.shared.common.ui.fragment.cursor.CursorFragment;
import app.core.shared.common.ui.list.CaseNoteViewHolderBase;
import app.core.shared.common.ui.list.ItemClickListener;
import app.core.shared.common.ui.list.ListDividerDecoration;
import app.form.dialog.DraftListAdapter;
import app.form.dialog.LockedDialogListener;
import app.model.MediaEntry;
import app.model.PositionEntry;

import androidx.loader.app.LoaderManager;

import support.loader.app.CursorLoaderHost;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.prominus.R;

public class NewDraftFragment extends CursorFragment implements View.OnClickListener, ItemClickListener, ActivityHost {

    @BindView(R.id.form_select_container) public RelativeLayout button;
    @BindView(R.id.form_select_icon) public ImageView icon;

    public FormEntity form;
    public ActivityHost callback;
    public String formUuid;
    public DraftListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.form_select_fragment, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without a FORM argument there is nothing to list, so the host activity is finished,
        // setup stops and formUuid stays null.
        if (args == null || !args.containsKey("FORM")) {
            if (getActivity() != null) getActivity().finish();
            return;
        } else {
            // Set form
            form = args.getParcelable("FORM");
            // A FORM key that holds null is treated as an error, not as a reason to close the
            // screen.
            if (form == null) throw new IllegalStateException("No FormEntity found");
            formUuid = form.uniqueId;
            // The cast assumes the callback is a NewDraftActivity, as its onCreate sets it; any
            // other ActivityHost would throw ClassCastException.
            if (this.callback != null) ((NewDraftActivity)callback).setFormUuid(formUuid);
        }
        // setTransitionName exists only from API 21, so older devices skip the shared-element
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Shared element transition name of the form icon
            button.setTransitionName(args.getString("formIconTransition"));
        }
        // Tint the button background with the theme accent
        if (!view.isInEditMode()) {
            AppHelper.tintBackground(button, ThemeManager.INSTANCE.colors.accent);
        }
        if (form.readOnly == true) button.setVisibility(View.GONE); // Don't show the start draft button if the form is read only
        icon.setImageResource(FormEntity.FormIcons.getIconRes(form.iconIndex));
        // Set up recycler
        RecyclerView content = view.findViewById(R.id.draft_select_list);
        // The loader host uses this fragment's own LoaderManager, so loads follow the fragment's
        // lifecycle rather than the activity's.
        adapter = new DraftListAdapter(getContext(), new CursorLoaderHost(getContext(), LoaderManager.getInstance(this)));
        // Row clicks come back to onItemClick below.
        adapter.itemClickListener = this;
        content.setAdapter(adapter);
        content.setLayoutManager(new LinearLayoutManager(this.getContext()));
        content.addItemDecoration(new ListDividerDecoration(getContext(), 1, ThemeManager.INSTANCE.colors.border));
        button.setOnClickListener(this);
        // Start load: drafts of this form that are not deleted, not in status 4 and not shared, ordered by last update
        UriClause source = new SelectClause(null, "").from(ExpandedDraftView.uri);
        // Each clause takes the one before it as its first argument, so the chain is linked in
        // reading order. A new condition has to be inserted by re-linking the clause that follows
        // it.
        PrefixClause formColumn = new PrefixClause(source, "form_uuid");
        EqualsClause formMatch = new EqualsClause(formColumn, form.uniqueId);
        AndClause andDeleted = new AndClause(formMatch);
        PrefixClause deletedColumn = new PrefixClause(andDeleted, "deleted");
        EqualsClause deletedMatch = new EqualsClause(deletedColumn, "0");
        AndClause andStatus = new AndClause(deletedMatch);
        PrefixClause statusColumn = new PrefixClause(andStatus, "status");
        NotClause statusNot = new NotClause(statusColumn);
        // Status is compared as a string, like the "0" used for deleted.
        String excludedStatus = Integer.toString(4);
        EqualsClause statusMatch = new EqualsClause(statusNot, excludedStatus);
        AndClause andShare = new AndClause(statusMatch);
        PrefixClause shareColumn = new PrefixClause(andShare, "share");
        IsNullClause shareNull = new IsNullClause(shareColumn);
        OrderByClause orderBy = new OrderByClause(shareNull, "date_last_updated");
        // Only the last clause, DescClause, is built, and it produces the query from the whole
        // chain. The date_last_updated ordering is descending, so the most recently updated drafts
        // come first.
        adapter.load(6, new DescClause(orderBy).build());
    }

    @Override
    public void onItemClick(CaseNoteViewHolderBase holder) {
        // Both casts assume that DraftListAdapter creates DraftItemViewHolder rows whose item is a
        // DraftEntity, as DraftItemViewHolder.bind sets it.
        DraftEntity entity = (DraftEntity) ((DraftItemViewHolder) holder).item;
        // A draft with null json is not opened. The dialog shows its name and the sync error, with
        // a single OK answer handled by the shared LockedDialogListener.
        if (entity.json == null) {
            ThemedDialog dialog = new ThemedDialog();
            Bundle args = new Bundle();
            args.putString("title_text", entity.name);
            args.putInt("message", R.string.view_draft_select_error_sync);
            // Set up responses
            LockedDialogListener listener = LockedDialogListener.INSTANCE;
            args.putInt("positive", R.string.generic_response_ok);
            dialog.positiveListener = listener;
            dialog.setArguments(args);
            dialog.show(getFragmentManager(), "ThemedDialog");
        } else {
            // The DraftEntity is handed over as a MediaEntry; the cast fails at run time if the
            // entity is not one.
            startActivity(DraftEditorActivity.createDraftIntent(getContext(), (MediaEntry) entity), null);
        }
    }

    // OnClick listener for starting new drafts
    @Override public void onClick(View view) {
        // Only the start-draft button registers this listener, and the check ensures no other view
        // can start the editor.
        if (view == button) {
            // The form is passed as a PositionEntry to build the new-draft intent.
            Intent newDraftIntent = DraftEditorActivity.createFormIntent(getContext(), (PositionEntry) form);
            startActivity(newDraftIntent, null);
        }
    }

    /* GENERIC LOADER CALLBACK METHODS */

    @Override
    public Query onCreateLoader(CursorLoaderCallbacks id, Bundle args) {
        // Returns null; loading starts through adapter.load in onViewCreated instead.
        return null;
    }

    @Override
    public void onLoaderReset(CursorLoaderCallbacks id) {
        // no reset call
    }

    @Override
    public void onLoadFinished(CursorLoaderCallbacks id, Cursor data, int count) {
        // Only LOAD_DRAFTS results reach the adapter; cursors for other ids are ignored.
        if (id == CursorLoaderCallbacks.LOAD_DRAFTS) {
            adapter.swapCursor(data);
        }
    }

    /**
     * Holds the form's uuid as set in onViewCreated. It is null before that, and also when no form
     * argument was given.
     */
    @Override
    public String getFormUuid() {
        return formUuid;
    }

}
