/*
 * Shows the open-source licenses screen: sets up the toolbar and title, then places a
 * LicensesFragment in the themed container.
 */
package com.ixtadex.inspect4all.installed.main.activity;

import android.os.Bundle;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.installed.main.fragment.LicensesFragment;
import com.ixtadex.inspect4all.prominus.R;

public class LicensesActivity extends ThemedActivity {
    public static final int REQUEST_CODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();

        setTitleResource(R.string.generic_label_licenses);

        // Uses the platform fragment manager because LicensesFragment is a platform fragment. The
        // replace runs on every create, so a recreated activity gets a new fragment.
        getFragmentManager().beginTransaction()
                .replace(R.id.themed_container, new LicensesFragment())
                .commit();
    }
}
