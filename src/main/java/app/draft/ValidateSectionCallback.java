package app.draft;

import android.widget.Toast;

import app.bridge.request.ValidatorHolder;
import app.draft.sectiondrawer.DraftSection;
import app.draft.sectiondrawer.SectionDrawerFragment;

import com.ixtadex.inspect4all.prominus.R;

/**
 * This handles the completed validation of the current section and handles
 * error displays for incomplete input or continues save
 */
public final class ValidateSectionCallback implements ValidatorHolder.Validator {
	public final DraftEditorFragment presenter;

	public ValidateSectionCallback(DraftEditorFragment context) {
		this.presenter = context;
	}

	@Override
	public final boolean validate(final String result) {
		// parseBoolean gives true only for "true" in any letter case. null or any other text
		// counts as invalid input.
		final boolean valid = Boolean.parseBoolean(result);

		if (valid) {
			// Saving continues only for valid input.
			presenter.saveDraft(new ShowEditorCallback(presenter));
		} else {
			// Tell the user the input is incomplete
			Toast.makeText(presenter.getContext(), R.string.error_input_incomplete, Toast.LENGTH_SHORT)
				.show();
			// Find the active section
			final DraftSection active = ((SectionDrawerFragment) presenter.sectionView).findActiveSection();
			// Select it in the section drawer
			if (active != null) {
				((SectionDrawerFragment) presenter.sectionView).selectSection(active);
			}

		}
		// Always true. The outcome shows through the save or the toast, not through this value.
		return true;
	}

}
