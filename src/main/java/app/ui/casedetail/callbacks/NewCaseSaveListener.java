/*
 * Reacts to save-state updates on the new case screen. A success always closes the hosting
 * activity and FAILED shows a snackbar; unlike the case detail save listener, there is no refresh
 * path.
 */
package app.ui.casedetail.callbacks;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.cases.overview.LoadState;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseNewCaseFragment;

import androidx.lifecycle.Observer;

import java.util.Objects;

public final class NewCaseSaveListener implements Observer {
    public final CaseNewCaseFragment fragment;

    public NewCaseSaveListener(CaseNewCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        Fragment fragment = this.fragment;
        LoadState state = (LoadState) obj;
        int i = CaseNewCaseFragment.DEFAULT_VALUE;
        Objects.requireNonNull(fragment);
        // Any success finishes the activity, so no later state from this save is observed by this
        // screen.
        if (state.isSuccess()) {
            Activity activity = fragment.getActivity();
            // requireNonNull throws if the fragment is no longer attached to an activity.
            Objects.requireNonNull(activity);
            activity.finish();
        } else if (state.state == LoadState.LoadStateType.FAILED) {
            View view = fragment.getView();
            if (view != null) {
                // No snackbar is shown when the fragment has no view. Duration 0 is
                // Snackbar.LENGTH_LONG.
                Snackbar.make(view, "Failed to save case", 0).show();
            }
        }
    }
}
