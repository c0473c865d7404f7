/*
 * Hosts the new-case form and keeps a reference to it, so back navigation can check its model for
 * unsaved changes and ask before discarding them. The form fragment is added once under the tag
 * "new_case_fragment" and found again by that tag after a restore.
 */
package com.ixtadex.inspect4all.installed.main.activity.caze;

import android.os.Bundle;

import app.ui.casenew.callbacks.DismissDialogListener;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseNewCaseFragment;
import com.ixtadex.inspect4all.prominus.R;

public class CaseNewCaseActivity extends ThemedActivity implements CaseNewCaseFragment.CaseNewCaseListener {
    public static final int REQUEST_CODE = 0;

    public CaseNewCaseFragment caseFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();

        if (savedInstanceState != null) {
            // After recreation the fragment manager has restored a new fragment instance, so it is
            // looked up rather than created again.
            caseFragment = (CaseNewCaseFragment) getSupportFragmentManager().findFragmentByTag("new_case_fragment");
        } else {
            caseFragment = new CaseNewCaseFragment();
            showFragmentInContainer(caseFragment, "new_case_fragment", false, false);
        }
        // Set on every create because the restored instance does not keep the listener from the
        // earlier activity.
        caseFragment.listener = this;
    }

    @Override
    public void onBackPressed() {
        if (caseFragment == null || !caseFragment.isAdded() || !caseFragment.model.isDirty()) {
            super.onBackPressed();
            return;
        }

        ThemedDialog dialog = new ThemedDialog();
        Bundle dialogArguments = new Bundle();
        dialogArguments.putInt("title", R.string.view_main_case_detail_unsaved_changes_title);
        dialogArguments.putInt("message", R.string.view_main_case_detail_unsaved_changes_message);
        // Calling the superclass directly leaves without running the dirty check again.
        dialog.positiveListener = ignored -> CaseNewCaseActivity.super.onBackPressed();
        dialogArguments.putInt("positive", R.string.view_main_case_detail_unsaved_changes_confirm);
        dialog.negativeListener = DismissDialogListener.INSTANCE;
        dialogArguments.putInt("negative", R.string.generic_response_cancel);
        dialog.setArguments(dialogArguments);
        dialog.show(this.getSupportFragmentManager(), "ThemedDialog");
    }
}
