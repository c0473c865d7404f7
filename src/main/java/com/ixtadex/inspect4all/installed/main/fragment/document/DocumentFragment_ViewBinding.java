/*
 * Binds the document fragment's views and wires every control of its search bar and rating banner.
 * Each of the three search controls changes one fragment field: query, ascending or sortOrder. It
 * then takes a fresh buildQuery result, stores it in adapter.query and calls refresh, so the list
 * reflects the current field values. The banner controls forward to the view model's
 * dismissRatingPrompt, onRatingAnswered and postponeRating. Utils.findRequiredView throws when an
 * id is absent, so every id here must exist in the layout the fragment inflates.
 */
package com.ixtadex.inspect4all.installed.main.fragment.document;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui2.adapter.BaseCursorAdapter2;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DocumentFragment_ViewBinding implements Unbinder {

  public TextWatcher queryWatcher;

  public DocumentFragment_ViewBinding(final DocumentFragment vm, View view) {
    View focusView;

    focusView = Utils.findRequiredView(view, R.id.search_bar_query, "field 'query' and method 'updateQuery'");
    EditText queryView = Utils.castView(focusView, R.id.search_bar_query, "field 'query'", EditText.class);
    queryWatcher = new TextWatcher() {
      public void afterTextChanged(Editable p1) {
      }

      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      // This runs on every text change, so each typed or deleted character rebuilds the query and
      // refreshes the list. vm.adapter is assigned in onViewCreated, after this listener is
      // attached, so the listener relies on no text change arriving before then.
      public void onTextChanged(CharSequence q, int start, int before, int count) {
        vm.query = q.toString();
        BaseCursorAdapter2 adapter = vm.adapter;
        adapter.query = vm.buildQuery();
        adapter.refresh();
      }

    };
    ((TextView)focusView).addTextChangedListener(queryWatcher);
    focusView = Utils.findRequiredView(view, R.id.search_bar_ascending, "field 'ascending' and method 'changeAscendingState'");
    ImageView ascendingView = Utils.castView(focusView, R.id.search_bar_ascending, "field 'ascending'", ImageView.class);
    focusView.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        // Only the direction flips; sortOrder and query stay as they are. For example, name
        // descending becomes name ascending on this refresh.
        vm.ascending = !vm.ascending.booleanValue();
        BaseCursorAdapter2 adapter = vm.adapter;
        adapter.query = vm.buildQuery();
        adapter.refresh();
      }

    });
    focusView = Utils.findRequiredView(view, R.id.search_bar_order, "field 'order' and method 'updateOrder'");
    vm.order = Utils.castView(focusView, R.id.search_bar_order, "field 'order'", Spinner.class);
    ((AdapterView)focusView).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      public void onNothingSelected(AdapterView<?> p1) {
      }

      public void onItemSelected(AdapterView<?> p1, View p2, int position, long p4) {
        // Position maps to a column name in the order of R.array.documentSort, which onViewCreated
        // sets up. Position 0 gives date_last_updated, 1 gives name, and every other position
        // gives form_name, so an extra array entry would also sort by form_name.
        if(position == 0) {
            vm.sortOrder = "date_last_updated";
        } else if(position == 1) {
            vm.sortOrder = "name";
        } else {
            vm.sortOrder = "form_name";
        }
        BaseCursorAdapter2 adapter = vm.adapter;
        adapter.query = vm.buildQuery();
        adapter.refresh();
      }

    });
    // The remaining views get no listeners here; the fragment attaches the refresh listener and
    // the list adapter itself in onViewCreated.
    focusView = Utils.findRequiredView(view, R.id.document_refresh, "field 'swipeRefresh'");
    vm.swipeRefresh = Utils.castView(focusView, R.id.document_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    focusView = Utils.findRequiredView(view, R.id.document_list, "field 'documents'");
    vm.documents = Utils.castView(focusView, R.id.document_list, "field 'documents'", RecyclerView.class);

    focusView = Utils.findRequiredView(view, R.id.banner_rating, "field 'ratingBanner'");
    vm.ratingBanner = Utils.castView(focusView, R.id.banner_rating, "field 'ratingBanner'", ConstraintLayout.class);

    focusView = Utils.findRequiredView(view, R.id.banner_rating_dismiss_button, "field 'ratingBannerDismissButton' and method 'onRatingBannerDismissedClicked'");
    vm.ratingBannerDismissButton = Utils.castView(focusView, R.id.banner_rating_dismiss_button, "field 'ratingBannerDismissButton'", ImageButton.class);
    focusView.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        // The banner handlers read vm.viewModel at click time, and onViewCreated is where that
        // field is assigned.
        vm.viewModel.dismissRatingPrompt();
      }

    });

    focusView = Utils.findRequiredView(view, R.id.banner_rating_question_text_view, "field 'ratingBannerQuestionTextView'");
    vm.ratingBannerQuestionTextView = Utils.castView(focusView, R.id.banner_rating_question_text_view, "field 'ratingBannerQuestionTextView'", TextView.class);

    focusView = Utils.findRequiredView(view, R.id.banner_rating_positive_button, "field 'ratingBannerPositiveButton' and method 'onRatingBannerPositiveClicked'");
    vm.ratingBannerPositiveButton = Utils.castView(focusView, R.id.banner_rating_positive_button, "field 'ratingBannerPositiveButton'", Button.class);
    focusView.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        vm.viewModel.onRatingAnswered();
      }

    });

    focusView = Utils.findRequiredView(view, R.id.banner_rating_negative_text_view, "field 'ratingBannerNegativeTextView' and method 'onRatingBannerNegativeClicked'");
    vm.ratingBannerNegativeTextView = Utils.castView(focusView, R.id.banner_rating_negative_text_view, "field 'ratingBannerNegativeTextView'", TextView.class);
    focusView.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        vm.viewModel.postponeRating();
      }

    });
  }

  public void unbind() {
  }

}
