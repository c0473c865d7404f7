package com.ixtadex.inspect4all.installed.main.activity.notification;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.installed.main.fragment.notification.NotificationDetailFragment;

/**
 * Wraps {@link NotificationDetailFragment}. See the fragment for more information.
 */
public class NotificationDetailActivity extends ThemedActivity {
    public static final int REQUEST_CODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();

        if (savedInstanceState == null) {
            Fragment noteFragment = new NotificationDetailFragment();
            noteFragment.setArguments(getIntent().getExtras());
            // Added on the first create with the intent extras as its arguments; no tag is given because
            // nothing here looks the fragment up again.
            addFragment(noteFragment, null, false, false);
        }
    }
}
