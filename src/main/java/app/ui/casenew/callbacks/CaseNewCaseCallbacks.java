/*
 * Page listener for the new case activity. A path change becomes the toolbar title; a selected
 * file is removed from the new case fragment's model, the fields are repopulated, and then the
 * activity goes back.
 */
package app.ui.casenew.callbacks;

import androidx.fragment.app.Fragment;

import app.image.model.NoOpPageListener;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseNewCaseActivity;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseNewCaseFragment;

public class CaseNewCaseCallbacks extends NoOpPageListener {
    public final CaseNewCaseActivity activity;

    public CaseNewCaseCallbacks(CaseNewCaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPathChanged(String s) {
        ThemedActivity themedActivity = (ThemedActivity) activity;
        int i = CaseNewCaseActivity.REQUEST_CODE;
        // setToolbarTitle comes from ThemedActivity, which the activity is cast to.
        themedActivity.setToolbarTitle(s);
    }

    @Override
    public void onFileSelected(String absolutePath) {
        // The fragment is looked up by the tag new_case_fragment. If nothing is registered under
        // that tag, the method returns without removing the file or going back.
        Fragment fragment = ((CaseNewCaseActivity) activity).getSupportFragmentManager().findFragmentByTag("new_case_fragment");
        if (fragment == null) {
            return;
        }
        CaseNewCaseFragment newCaseFragment = (CaseNewCaseFragment) fragment;
        // The file is removed by its absolute path as passed to this callback.
        newCaseFragment.model.removeFile(absolutePath);
        // Fields are repopulated after removeFile so the image list no longer shows the file before going back.
        newCaseFragment.populateFields();

        ((CaseNewCaseActivity) activity).onBackPressed();
    }
}
