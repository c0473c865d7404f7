/*
 * Shows a LocationFragment as this screen's content and acts as its result listener. On first
 * creation the launching intent's extras become the fragment's arguments; on a restore the
 * activity only reattaches itself to the fragment that the fragment manager brought back.
 */
package com.ixtadex.inspect4all.editor.draft.location;

import android.os.Bundle;

import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;
import com.ixtadex.inspect4all.prominus.R;

public class LocationActivity extends ThemedActivity implements LocationFragment.LocationResultListener
{
    public static final int DEFAULT_INDEX = 0;

    /**
     * Built with every activity instance but shown only on first creation, since after a restore
     * the restored fragment is used instead.
     */
    public final LocationFragment fragment = new LocationFragment();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getString(R.string.view_map_title));

        // On a restore, reattach this listener to the restored fragment, then return before
        // setupContent and showFragment, so both run only on first creation.
        if (savedInstanceState != null)
        {
            for (Object restored : getSupportFragmentManager().getFragments())
            {
                if (restored instanceof LocationFragment)
                {
                    ((LocationFragment) restored).resultListener = this;
                }
            }
            return;
        }

        setupContent();

        fragment.setArguments(getIntent().getExtras());
        fragment.resultListener = this;

        showFragment(fragment);
    }
}
