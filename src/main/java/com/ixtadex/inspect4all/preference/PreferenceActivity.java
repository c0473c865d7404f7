/*
 * Sets the settings title and, on first creation only, places a new SettingsFragment in the themed
 * container. On recreation the restored fragment stays instead of being replaced by a fresh one
 * that would lose its state.
 */
package com.ixtadex.inspect4all.preference;

import android.os.Bundle;

import app.settings.SettingsFragment;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.prominus.R;

/**
 * Shows the app's settings (R.xml.preferences) in a {@link SettingsFragment}.
 */
public class PreferenceActivity extends ThemedActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResource(R.string.view_main_preferences_title);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // This is the platform fragment manager, not the support one WhatsNewActivity uses, so
            // replace() only compiles with a framework Fragment here.
            getFragmentManager().beginTransaction()
                    .replace(R.id.themed_container, new SettingsFragment())
                    .commit();
        }
    }
}
