/*
 * Observes the rating state of the document screen and maps each RatingViewModel.RatingState onto
 * the fragment's rating banner. HIDDEN removes the banner. INITIAL, NEGATIVE and POSITIVE show it
 * with matching question, positive and negative texts. FEEDBACK and RATED leave the banner as it
 * is and hand off to the fragment's view model, passing the hosting activity, to send feedback or
 * open the store rating.
 */
package app.ui.document.adapter;

import android.view.View;

import androidx.lifecycle.Observer;

import app.main.form.RatingViewModel;

import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentFragment;
import com.ixtadex.inspect4all.prominus.R;

import java.util.Objects;

public final class DocumentRatingListener implements Observer {

	public final DocumentFragment fragment;

	public DocumentRatingListener(DocumentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onChanged(Object o) {
		DocumentFragment fragment = this.fragment;
		// The observer is raw, so the value is cast here. A value of another type throws
		// ClassCastException, and a null state throws NullPointerException at the switch.
		RatingViewModel.RatingState state = (RatingViewModel.RatingState) o;

		Objects.requireNonNull(fragment);
		switch (state) {
			case HIDDEN:
				fragment.ratingBanner.setVisibility(View.GONE);
				break;

			case INITIAL:
				fragment.ratingBanner.setVisibility(View.VISIBLE);
				// Only INITIAL makes the dismiss button visible. NEGATIVE and POSITIVE leave it in
				// whatever state it was.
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

			case FEEDBACK:
				fragment.viewModel.sendFeedback(fragment.getActivity());
				break;

			case RATED:
				fragment.viewModel.openStoreRating(fragment.getActivity());
				break;

		}

	}
}
