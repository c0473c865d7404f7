/*
 * Reacts to save-state updates on the case detail screen. A failure shows a snackbar; a success
 * either reloads the fields or closes the activity, depending on the fragment's refreshAfterSave
 * flag.
 */
package app.ui.casedetail.callbacks;

import android.app.Activity;
import android.view.View;

import app.cases.overview.LoadState;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;

import androidx.lifecycle.Observer;

import java.util.Objects;

public final class CaseDetailSaveListener implements Observer {
    public final CaseDetailFragment fragment;

    public CaseDetailSaveListener(CaseDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        CaseDetailFragment fragment = this.fragment;
        LoadState state = (LoadState) obj;
        int i = CaseDetailFragment.DEFAULT_VALUE;
        Objects.requireNonNull(fragment);
        // States that are neither a success nor FAILED fall through with no effect.
        if (!state.isSuccess()) {
            boolean failed = state.state == LoadState.LoadStateType.FAILED;
            if (failed) {
                View view = fragment.getView();
                if (view != null) {
                    // No snackbar is shown when the fragment has no view. Duration 0 is
                    // Snackbar.LENGTH_LONG.
                    Snackbar.make(view, "Failed to save case", 0).show();
                }
            }
        } else if (fragment.refreshAfterSave) {
            // The flag is cleared before the fields are repopulated. Only the first success after
            // the flag is set refreshes the screen; later successes finish the activity.
            fragment.refreshAfterSave = false;
            fragment.populateFields();
        } else {
            Activity activity = fragment.getActivity();
            // requireNonNull throws if the fragment is no longer attached to an activity.
            Objects.requireNonNull(activity);
            activity.finish();
        }
    }
}
