/*
 * Observes LoadState updates for the case detail screen and tells the fragment that the case has
 * loaded when a success state arrives. Every other state is ignored.
 */
package app.ui.casedetail.callbacks;

import app.cases.overview.LoadState;

import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;

import androidx.lifecycle.Observer;

import java.util.Objects;

public final class CaseDetailCompleteListener implements Observer {
    public final CaseDetailFragment fragment;

    public CaseDetailCompleteListener(CaseDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        CaseDetailFragment fragment = this.fragment;
        // The cast requires the observed source to emit only LoadState; any other type throws
        // ClassCastException.
        LoadState state = (LoadState) obj;
        int i = CaseDetailFragment.DEFAULT_VALUE;
        Objects.requireNonNull(fragment);
        // onCaseLoaded runs on every success emission, so a repeated success calls it again.
        if (state.isSuccess()) {
            fragment.onCaseLoaded();
        }
    }
}
