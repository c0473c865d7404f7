/*
 * Base drawer activity that tracks a home fragment and mirrors connectivity onto EventBus. The
 * home fragment is the first one shown through replaceFragment without a back stack entry. Its tag
 * survives recreation through the saved state, and the fragment is found again by that tag. A
 * receiver registered from onStart to onStop rebuilds a NetworkState on every broadcast and posts
 * it as a sticky ConnectionStatus. navigateToHome clears the back stack and shows the home
 * fragment again.
 */
package app.core.ui.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.nfc.Tag;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.net.connectivity.ConnectionStatus;
import app.net.connectivity.NetworkState;

import base.app.core.common.ui.activity.drawer.ThemedActivityDrawer;

import com.ixtadex.inspect4all.prominus.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Drawer activity that shows its sections one at a time in {@code R.id.themed_container}, gets
 * the NFC tags read while it is in front, and follows the network connection.
 * <p>
 * The first section shown without a back stack entry is the home section.
 */
public abstract class NfcReadHandler extends ThemedActivityDrawer {
    private static final String HOME_TAG = "home_tag";

    public Fragment homeFragment;
    public String homeTag;

    /**
     * Passes each change of the network to {@link #onConnectionChanged}.
     */
    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's extras are not read; NetworkState is built from this activity each
            // time.
            onConnectionChanged(new NetworkState(NfcReadHandler.this));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            homeTag = savedInstanceState.getString(HOME_TAG);
            // After recreation the old object is gone, so the fragment manager's restored instance
            // is looked up. With a null or unknown tag, homeFragment stays null, and the next
            // replace without back stack becomes home.
            homeFragment = getSupportFragmentManager().findFragmentByTag(homeTag);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(HOME_TAG, homeTag);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A sticky broadcast: the current state arrives at once.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onStop() {
        // Matches the registration in onStart; unregistering a receiver that is not registered
        // would throw.
        unregisterReceiver(connectivityReceiver);
        super.onStop();
    }

    /**
     * Posts the connection state as a sticky {@link ConnectionStatus}.
     */
    public void onConnectionChanged(NetworkState state) {
        // Being sticky, the last state also reaches subscribers that register later.
        EventBus.getDefault().postSticky(new ConnectionStatus(state.isConnected()));
    }

    /**
     * A tag read while this activity is in front.
     */
    public void onTagDiscovered(Tag tag) {
    }

    /**
     * Drops every entry of the back stack.
     */
    public void clearBackStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, not only up to a named
            // one.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Shows a section in place of the current one.
     *
     * @param addToBackStack  true to come back to the current section with back
     * @param showLogoAndTabs true to show the tab bar
     */
    public void replaceFragment(Fragment fragment, String tag, boolean addToBackStack, boolean showLogoAndTabs) {
        // For example, the first call with addToBackStack false sets home; later calls with false
        // replace the screen but leave home unchanged.
        if (homeFragment == null && !addToBackStack) {
            homeFragment = fragment;
            homeTag = tag;
        }
        showFragmentInContainer(fragment, tag, addToBackStack, showLogoAndTabs);
    }

    /**
     * The same as {@link #replaceFragment}.
     */
    public void showFragment(Fragment fragment, String tag, boolean addToBackStack, boolean showLogoAndTabs) {
        replaceFragment(fragment, tag, addToBackStack, showLogoAndTabs);
    }

    public boolean isOnHomeScreen() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.themed_container);
        // The comparison is by identity. With no home known, or an empty container, the result is
        // also true.
        return homeFragment == null || current == null || current == homeFragment;
    }

    /**
     * Shows the home section, dropping the back stack.
     */
    public void navigateToHome() {
        clearBackStack();
        if (homeFragment != null) {
            // homeFragment is already set, so this call does not change home; the tab bar flag is
            // false.
            replaceFragment(homeFragment, homeTag, false, false);
        }
    }
}
