/*
 * Adds a toolbar, a start-edge drawer and fragment swapping to NfcActivity. onCreate only sets the
 * content view from getLayoutResId, and the toolbar and drawer stay null until a subclass calls
 * setUpToolbar. Until then the drawer helpers treat the missing drawer as a closed one, and
 * showContentFragment replaces whatever the container holds.
 */
package com.ixtadex.inspect4all.common.ui.activity.base;

import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.nfc2.NfcActivity;

import com.ixtadex.inspect4all.prominus.R;

/**
 * Base of activities with a toolbar, a content container ({@code R.id.themed_container}) and a
 * drawer on the start side ({@code R.id.themed_drawer}). Subclasses call {@link #setUpToolbar()}
 * in onCreate after super.onCreate, which has set the content view.
 */
public abstract class BaseActivity extends NfcActivity {
    public Toolbar toolbar;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
    }

    /**
     * Subclasses override this to use another layout, which must still contain the toolbar and
     * drawer ids that setUpToolbar looks up.
     */
    public int getLayoutResId() {
        return R.layout.activity_base;
    }

    /**
     * Makes the layout's toolbar the action bar; its navigation button opens and closes the drawer.
     */
    public void setUpToolbar() {
        toolbar = (Toolbar) findViewById(R.id.themed_toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.base_drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.base_drawer_open, R.string.base_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Synced right after setup so the toggle icon shows the drawer's current state.
        drawerToggle.syncState();
    }

    public boolean isDrawerClosed() {
        // True before setUpToolbar, when there is no drawer yet.
        return drawerLayout == null || !drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void closeDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Puts the fragment into {@code R.id.themed_container} under the tag; with addToBackStack the
     * transaction goes on the back stack under the same tag, with animate it slides in.
     */
    public void showContentFragment(Fragment fragment, String tag, boolean addToBackStack, boolean animate) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            // The last two animations play when this transaction is popped from the back stack.
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right);
        }
        transaction.replace(R.id.themed_container, fragment, tag);
        if (addToBackStack) {
            // The tag becomes the back-stack entry's name, so popBackStack with that tag can
            // return to this state.
            transaction.addToBackStack(tag);
        }
        // commit is asynchronous, and it throws IllegalStateException once the activity's state
        // has been saved.
        transaction.commit();
    }
}
