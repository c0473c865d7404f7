/*
 * Binds each view field of CaseOverviewFragment to the view with the matching id in the inflated
 * layout, casting it to the field's type. Utils.findRequiredView fails with an exception that
 * names the quoted field if the id is missing, and Utils.castView fails in the same way if the
 * view has a different type. As a result, a layout change that drops or retypes one of these views
 * fails at bind time rather than when the field is first used.
 */
package com.ixtadex.inspect4all.installed.feature.caze.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.prominus.R;

public class CaseOverviewFragment_ViewBinding implements Unbinder {
    /**
     * Receives the fragment and the root view it inflated; every field is set here before the
     * fragment reads any of them.
     */
    public CaseOverviewFragment_ViewBinding(CaseOverviewFragment target, View view) {
        target.recyclerViewContainer = Utils.castView(Utils.findRequiredView(view, R.id.recycler_view_container, "field 'recyclerViewContainer'"), R.id.recycler_view_container, "field 'recyclerViewContainer'", LinearLayout.class);
        target.emptyStateContainer = Utils.castView(Utils.findRequiredView(view, R.id.empty_state_container, "field 'emptyStateContainer'"), R.id.empty_state_container, "field 'emptyStateContainer'", ConstraintLayout.class);
        target.emptyStateIcon = Utils.castView(Utils.findRequiredView(view, R.id.empty_state_view_icon, "field 'emptyStateIcon'"), R.id.empty_state_view_icon, "field 'emptyStateIcon'", ImageView.class);
        target.emptyStateTitle = Utils.castView(Utils.findRequiredView(view, R.id.empty_state_title, "field 'emptyStateTitle'"), R.id.empty_state_title, "field 'emptyStateTitle'", TextView.class);
        target.searchEditText = Utils.castView(Utils.findRequiredView(view, R.id.search_bar_query, "field 'searchEditText'"), R.id.search_bar_query, "field 'searchEditText'", EditText.class);
        target.searchBarContainer = Utils.castView(Utils.findRequiredView(view, R.id.search_bar_order_container, "field 'searchBarContainer'"), R.id.search_bar_order_container, "field 'searchBarContainer'", LinearLayout.class);
        target.swipeRefresh = Utils.castView(Utils.findRequiredView(view, R.id.case_refresh, "field 'swipeRefresh'"), R.id.case_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.casesRecyclerView = Utils.castView(Utils.findRequiredView(view, R.id.case_list, "field 'casesRecyclerView'"), R.id.case_list, "field 'casesRecyclerView'", RecyclerView.class);
    }

    /**
     * Leaves the assigned fields as they are.
     */
    @Override
    public void unbind() {
    }
}
