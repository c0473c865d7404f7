package com.ixtadex.inspect4all.installed.main.activity.task;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.installed.main.fragment.task.TaskDetailFragment;

/**
 * Wraps {@link TaskDetailFragment}. See the fragment for more information.
 */
public class TaskDetailActivity extends ThemedActivity {
    public static final int REQUEST_CODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();

        if (savedInstanceState == null) {
            Fragment noteFragment = new TaskDetailFragment();
            noteFragment.setArguments(getIntent().getExtras());
            // Added on the first create only, with the intent extras as arguments; untagged, since this activity
            // never looks it up.
            addFragment(noteFragment, null, false, false);
        }
    }
}
