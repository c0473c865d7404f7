/*
 * Sets the what's-new title and, on first creation only, puts a new WhatsNewFragment into the
 * themed container. On recreation the restored fragment is left in place rather than swapped for a
 * fresh one.
 */
package com.ixtadex.inspect4all.whatsnew;

import android.os.Bundle;

import app.whatsnew.WhatsNewFragment;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.prominus.R;

/**
 * Shows the slides of what is new in this version (R.raw.whatsnew) in a {@link WhatsNewFragment}.
 */
public class WhatsNewActivity extends ThemedActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleResource(R.string.view_whats_new_title);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // The support manager is used here, so WhatsNewFragment must be an androidx fragment.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.themed_container, new WhatsNewFragment())
                    .commit();
        }
    }
}
