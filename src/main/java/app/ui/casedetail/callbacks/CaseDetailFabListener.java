/*
 * Shows or hides the fragment's floating action button to match each Boolean emitted by the
 * observed source.
 */
package app.ui.casedetail.callbacks;

import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;

import androidx.lifecycle.Observer;

import java.util.Objects;

public final class CaseDetailFabListener implements Observer {
    public final CaseDetailFragment fragment;

    public CaseDetailFabListener(CaseDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        CaseDetailFragment fragment = this.fragment;
        // Unboxing a null Boolean would throw, so the source must emit only true or false.
        Boolean bool = (Boolean) obj;
        int i = CaseDetailFragment.DEFAULT_VALUE;
        Objects.requireNonNull(fragment);
        // true shows the button and false hides it, on every emission.
        if (bool.booleanValue()) {
            fragment.fab.show();
        } else {
            fragment.fab.hide();
        }
    }
}
