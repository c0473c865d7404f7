/*
 * Fragment whose only work is inflating the syncing layout for a finished draft. The view is not
 * attached to the container, because the fragment system adds the returned view itself.
 */
package app.finished;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.inspect.core.common.ui.fragment.base.BaseFragment;

import com.ixtadex.inspect4all.prominus.R;

public class FinishedDraftSyncFragment extends BaseFragment {

    public FinishedDraftSyncFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_finished_draft_syncing, container, false);
    }
}
