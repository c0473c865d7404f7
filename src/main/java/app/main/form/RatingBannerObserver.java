/*
 * Renders RatingViewModel's state on the form screen. INITIAL, NEGATIVE and POSITIVE show the
 * banner with their own question and button texts, and HIDDEN hides it. RATED and FEEDBACK leave
 * the banner alone and call the view model to open the store or a feedback mail. Those calls post
 * HIDDEN, which comes back here and hides the banner.
 */
package app.main.form;

import android.view.View;

import com.ixtadex.inspect4all.installed.main.fragment.form.FormFragment;
import com.ixtadex.inspect4all.prominus.R;

import androidx.lifecycle.Observer;

public final class RatingBannerObserver implements Observer<RatingViewModel.RatingState> {
    public final FormFragment fragment;

    public RatingBannerObserver(FormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(RatingViewModel.RatingState ratingState) {
        // A null state would throw NullPointerException in this switch; RatingViewModel sets and
        // posts only enum constants.
        switch (ratingState) {
            case HIDDEN:
                fragment.ratingBanner.setVisibility(View.GONE);
                break;
            case INITIAL:
                fragment.ratingBanner.setVisibility(View.VISIBLE);
                // Only INITIAL makes the dismiss button visible; NEGATIVE and POSITIVE leave it as
                // an earlier state set it.
                fragment.ratingBannerDismissButton.setVisibility(View.VISIBLE);
                fragment.ratingBannerQuestionTextView.setText(R.string.view_main_rating_initial_title);
                fragment.ratingBannerPositiveButton.setText(R.string.view_main_rating_initial_positive);
                fragment.ratingBannerNegativeTextView.setText(R.string.view_main_rating_initial_negative);
                break;
            case NEGATIVE:
                fragment.ratingBanner.setVisibility(View.VISIBLE);
                fragment.ratingBannerQuestionTextView.setText(R.string.view_main_rating_feedback_title);
                fragment.ratingBannerPositiveButton.setText(R.string.view_main_rating_feedback_postive);
                fragment.ratingBannerNegativeTextView.setText(R.string.view_main_rating_feedback_negative);
                break;
            case POSITIVE:
                fragment.ratingBanner.setVisibility(View.VISIBLE);
                fragment.ratingBannerQuestionTextView.setText(R.string.view_main_rating_rate_title);
                fragment.ratingBannerPositiveButton.setText(R.string.view_main_rating_rate_positive);
                fragment.ratingBannerNegativeTextView.setText(R.string.view_main_rating_rate_negative);
                break;
            case RATED:
                // getActivity may return null when the fragment is detached; both view model
                // methods then launch nothing but still post HIDDEN.
                fragment.viewModel.openStoreRating(fragment.getActivity());
                break;
            case FEEDBACK:
                fragment.viewModel.sendFeedback(fragment.getActivity());
                break;
        }
    }
}
