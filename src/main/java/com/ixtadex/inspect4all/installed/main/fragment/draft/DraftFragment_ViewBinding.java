package com.ixtadex.inspect4all.installed.main.fragment.draft;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.core.shared.common.ui.list.BaseCursorAdapter2;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Hooks the search bar into DraftFragment. The text watcher is kept in a field, and unbind()
 * leaves it attached.
 */
public class DraftFragment_ViewBinding implements Unbinder {
  public TextWatcher queryWatcher;

  public DraftFragment_ViewBinding(final DraftFragment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.search_bar_query, "field 'query' and method 'updateQuery'");
    // The EditText is only type-checked and watched, not stored on the target.
    Utils.castView(view, R.id.search_bar_query, "field 'query'", EditText.class);
    queryWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
        // Every text change rebuilds the query and reloads. target.adapter must already exist by
        // then.
        target.searchQuery = p1.toString();
        BaseCursorAdapter2 adapter = target.adapter;
        adapter.query = target.buildQuery();
        adapter.reload();
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void afterTextChanged(Editable p1) {
      }
    };
    ((TextView) view).addTextChangedListener(queryWatcher);
    view = Utils.findRequiredView(source, R.id.search_bar_ascending, "field 'ascending' and method 'changeAscendingState'");
    Utils.castView(view, R.id.search_bar_ascending, "field 'ascending'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Flips the direction and reloads at once with the same search and field.
        target.ascending = !target.ascending;
        BaseCursorAdapter2 adapter = target.adapter;
        adapter.query = target.buildQuery();
        adapter.reload();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_bar_order, "field 'order' and method 'updateOrder'");
    target.order = Utils.castView(view, R.id.search_bar_order, "field 'order'", Spinner.class);
    ((AdapterView) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p1, View p2, int p3, long p4) {
        // Position 0 is last updated, 1 is name, and any other position is created date. This must
        // follow the draftSort array order.
        if (p3 == 0) {
          target.sortField = "date_last_updated";
        } else if (p3 == 1) {
          target.sortField = "name";
        } else {
          target.sortField = "date_created";
        }
        BaseCursorAdapter2 adapter = target.adapter;
        adapter.query = target.buildQuery();
        adapter.reload();
      }

      // With nothing selected, the previous sortField stays.
      @Override
      public void onNothingSelected(AdapterView<?> p1) {
      }
    });
    target.swipeRefresh = Utils.castView(
            Utils.findRequiredView(source, R.id.draft_refresh, "field 'swipeRefresh'"), R.id.draft_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.drafts = Utils.castView(
            Utils.findRequiredView(source, R.id.draft_list, "field 'drafts'"), R.id.draft_list, "field 'drafts'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
