/*
 * Rating view model for the document screen. Its only override tells RatingViewModel that this
 * screen reports as the DOCUMENT rating source.
 */
package app.ui.document.adapter;

import android.app.Application;

import app.ui.RatingManager;
import app.main.form.RatingViewModel;

public class DocumentViewModel extends RatingViewModel {

    public DocumentViewModel(Application application) {
        super(application);
    }

    @Override
    public RatingManager.RatingSource getScreen() {
        return RatingManager.RatingSource.DOCUMENT;
    }
}
