package com.ixtadex.inspect4all.installed.main.fragment.form;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.analytics.AnalyticsTracker;
import app.analytics.FirebaseAnalyticsTracker;
import app.client.core.common.ui.adapter.BaseCursorAdapter2;

import app.connection.o_2;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.common.ui.themed.ThemedFloatingActionButton;
import com.ixtadex.inspect4all.whatsnew.WhatsNewActivity;
import com.wnafee.vector.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds FormFragment's views by id and wires up the search watcher, the add button and the banner
 * buttons. unbind() does nothing, so these listeners stay attached.
 */
public class FormFragment_ViewBinding implements Unbinder {
  public TextWatcher queryWatcher;

  public FormFragment_ViewBinding(FormFragment target, View source) {
    LinearLayout searchContainer = Utils.castView(Utils.findRequiredView(source, R.id.search_bar, "field 'searchContainer'"), R.id.search_bar, "field 'searchContainer'", LinearLayout.class);
    View queryView = Utils.findRequiredView(source, com.ixtadex.inspect4all.prominus.R.id.search_bar_query, "field 'query' and method 'updateQuery'");
    target.query = Utils.castView(queryView, com.ixtadex.inspect4all.prominus.R.id.search_bar_query, "field 'query'", EditText.class);
    queryWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // On every text change this stores the text, rebuilds the query and reloads the adapter.
        // target.adapter must already exist before any text change arrives.
        target.queryText = s.toString();
        BaseCursorAdapter2 adapter = target.adapter;
        adapter.query = target.buildQuery();
        adapter.reload();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) queryView).addTextChangedListener(queryWatcher);
    Spinner order = Utils.castView(Utils.findRequiredView(source, com.ixtadex.inspect4all.prominus.R.id.search_bar_order, "field 'order'"), com.ixtadex.inspect4all.prominus.R.id.search_bar_order, "field 'order'", Spinner.class);
    target.forms = Utils.castView(Utils.findRequiredView(source, com.ixtadex.inspect4all.prominus.R.id.form_grid, "field 'forms'"), com.ixtadex.inspect4all.prominus.R.id.form_grid, "field 'forms'", RecyclerView.class);
    target.swipeRefresh = Utils.castView(Utils.findRequiredView(source, com.ixtadex.inspect4all.prominus.R.id.form_refresh, "field 'swipeRefresh'"), com.ixtadex.inspect4all.prominus.R.id.form_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    View addView = Utils.findRequiredView(source, com.ixtadex.inspect4all.prominus.R.id.form_add, "field 'add' and method 'openTemplateStore'");
    target.add = Utils.castView(addView, com.ixtadex.inspect4all.prominus.R.id.form_add, "field 'add'", ThemedFloatingActionButton.class);
    addView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // openTemplateStore also marks the FORM_ADD tutorial step as done.
        target.openTemplateStore();
      }
    });
    View closeView = Utils.findRequiredView(source, com.ixtadex.inspect4all.prominus.R.id.banner_whats_new_close_button, "field 'bannerCloseButton' and method 'closeBanner'");
    ImageButton bannerCloseButton = Utils.castView(closeView, com.ixtadex.inspect4all.prominus.R.id.banner_whats_new_close_button, "field 'bannerCloseButton'", ImageButton.class);
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Closing logs DismissWhatsNew, marks what's new as seen and hides the banner without
        // opening anything.
        AnalyticsTracker tracker = o_2.q();
        ((FirebaseAnalyticsTracker) tracker).logEvent(target.G(), "Dashboard", "DismissWhatsNew");
        target.viewModel.markWhatsNewSeen(target.G());
        target.banner.setVisibility(View.GONE);
      }
    });
    View bannerView = Utils.findRequiredView(source, com.ixtadex.inspect4all.prominus.R.id.banner_whats_new, "field 'banner' and method 'openWhatsNew'");
    target.banner = Utils.castView(bannerView, com.ixtadex.inspect4all.prominus.R.id.banner_whats_new, "field 'banner'", ConstraintLayout.class);
    bannerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        if (target.G() != null) {
          AnalyticsTracker tracker = o_2.q();
          ((FirebaseAnalyticsTracker) tracker).logEvent(target.G(), "Dashboard", "OpenWhatsNew");
          target.viewModel.markWhatsNewSeen(target.G());
          target.i1(new Intent(target.G(), WhatsNewActivity.class), null);
          // overridePendingTransition has to follow the start call so that it applies to the
          // WhatsNewActivity launch. It enters from the bottom and fades the old screen out.
          target.G().overridePendingTransition(com.ixtadex.inspect4all.prominus.R.anim.enter_from_bottom,
              com.ixtadex.inspect4all.prominus.R.anim.exit_fade_out);
        }
      }
    });
    target.bannerVersionLabel = Utils.castView(Utils.findRequiredView(source, com.ixtadex.inspect4all.prominus.R.id.banner_whats_new_version_label, "field 'bannerVersionLabel'"), com.ixtadex.inspect4all.prominus.R.id.banner_whats_new_version_label, "field 'bannerVersionLabel'", TextView.class);
    target.ratingBanner = Utils.castView(Utils.findRequiredView(source, com.ixtadex.inspect4all.prominus.R.id.banner_rating, "field 'ratingBanner'"), com.ixtadex.inspect4all.prominus.R.id.banner_rating, "field 'ratingBanner'", ConstraintLayout.class);
    View dismissView = Utils.findRequiredView(source, com.ixtadex.inspect4all.prominus.R.id.banner_rating_dismiss_button, "field 'ratingBannerDismissButton' and method 'onRatingBannerDismissedClicked'");
    target.ratingBannerDismissButton = Utils.castView(dismissView, com.ixtadex.inspect4all.prominus.R.id.banner_rating_dismiss_button, "field 'ratingBannerDismissButton'", ImageButton.class);
    dismissView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The rating buttons only notify the view model; none of them change view visibility here.
        target.viewModel.dismissRating();
      }
    });
    target.ratingBannerQuestionTextView = Utils.castView(Utils.findRequiredView(source, com.ixtadex.inspect4all.prominus.R.id.banner_rating_question_text_view, "field 'ratingBannerQuestionTextView'"), com.ixtadex.inspect4all.prominus.R.id.banner_rating_question_text_view, "field 'ratingBannerQuestionTextView'", TextView.class);
    View positiveView = Utils.findRequiredView(source, com.ixtadex.inspect4all.prominus.R.id.banner_rating_positive_button, "field 'ratingBannerPositiveButton' and method 'onRatingBannerPositiveClicked'");
    target.ratingBannerPositiveButton = Utils.castView(positiveView, com.ixtadex.inspect4all.prominus.R.id.banner_rating_positive_button, "field 'ratingBannerPositiveButton'", Button.class);
    positiveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewModel.acceptRating();
      }
    });
    View negativeView = Utils.findRequiredView(source, com.ixtadex.inspect4all.prominus.R.id.banner_rating_negative_text_view, "field 'ratingBannerNegativeTextView' and method 'onRatingBannerNegativeClicked'");
    target.ratingBannerNegativeTextView = Utils.castView(negativeView, com.ixtadex.inspect4all.prominus.R.id.banner_rating_negative_text_view, "field 'ratingBannerNegativeTextView'", TextView.class);
    negativeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewModel.declineRating();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
