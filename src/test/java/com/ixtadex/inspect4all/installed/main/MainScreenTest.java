/*
 * Checks the main screen's navigation drawer after a signed-in start. The first test counts sync
 * requests for the account and authority: starting the screen requests one full sync, and the
 * drawer's Synchronize entry requests a second. It also checks the drawer's entries, the user
 * picture and the header logo. The other tests change the stub server's organization before
 * startMain, so the drawer's task, case, upgrade, register and demo entries follow its rights and
 * type.
 */
package com.ixtadex.inspect4all.installed.main;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ixtadex.inspect4all.installed.main.fragment.demo.RequestDemoFragment;
import com.ixtadex.inspect4all.installed.main.fragment.drawer.NavigationDrawerFragment;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;

import testing.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends MainAppTest {

    @Test
    public void theDrawerShowsUserOrganizationSectionsAndTheSync() {
        MainActivity main = startMain();
        // Status is kept per account and authority; syncExtras holds the extras of the latest
        // request.
        ShadowContentResolver.Status requested = ShadowContentResolver.getStatus(account, AUTHORITY);
        assertEquals(1, requested.syncRequests); // on start
        // The sync_type extra matches the value startMain passes for a full sync.
        assertEquals(1, requested.syncExtras.getInt("sync_type"));

        ((DrawerLayout) main.findViewById(R.id.themed_drawer_layout)).openDrawer(main.findViewById(R.id.themed_drawer), false);
        idle();
        NavigationDrawerFragment drawer = main.navigationDrawerFragment;
        // The user and organization load asynchronously, so the drawer text is compared only once
        // both fields are set.
        waitFor("user and organization", () -> drawer.user != null && drawer.organization != null);
        // The last-sync line depends on the clock, so the Today hh:mm line is removed before the
        // entries are compared in order.
        assertEquals("Forms\nDrafts\nDocuments\nTasks\nNotifications\nCases\nProfile\nSynchronize\n",
                Screen.texts(drawer.getView()).replaceAll("Today \\d\\d:\\d\\d\n", ""));
        assertTrue(drawer.profile.getDrawable() instanceof BitmapDrawable); // the user's picture
        assertEquals(300, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.navheader_logo)).getDrawable()).getBitmap().getWidth());

        // The start's pending sync runs first, so the count below reflects only the click: 1
        // before it, 2 after.
        runRequestedSyncs(account);
        drawer.synchronize.performClick();
        assertEquals(2, ShadowContentResolver.getStatus(account, AUTHORITY).syncRequests);
        runRequestedSyncs(account);
        // Once the requested sync has run, the entry shows the sync time and its progress
        // indicator is hidden.
        assertTrue(drawer.synchronize.action.getText().toString().matches("Today \\d\\d:\\d\\d"));
        assertEquals(View.INVISIBLE, drawer.synchronize.detailProgress.getVisibility());
    }

    @Test
    public void sectionsFollowTheOrganization() {
        // Server state changed before startMain is what the first sync downloads, so these edits
        // must come first.
        server.state().organizations.get("org-1").rightsTasks = false;
        server.state().organizations.get("org-1").rightsCases = false;
        server.state().organizations.get("org-1").type = "Trial";
        MainActivity main = startMain();
        NavigationDrawerFragment drawer = main.navigationDrawerFragment;
        waitFor("organization", () -> drawer.organization != null);
        assertEquals(View.GONE, drawer.tasks.getVisibility());
        assertEquals(View.GONE, drawer.cases.getVisibility());
        assertEquals(View.VISIBLE, drawer.notifications.getVisibility());
        // With type Trial, the upgrade and demo entries are shown and register stays hidden.
        assertEquals(View.VISIBLE, drawer.upgrade.getVisibility());
        assertEquals(View.GONE, drawer.register.getVisibility());
        assertEquals(View.VISIBLE, drawer.demo.getVisibility());
        drawer.demo.performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("RequestDemoFragment") instanceof RequestDemoFragment);
    }

    @Test
    public void aGuestIsOfferedToRegister() {
        // Type Guest reverses the Trial case: register is shown and demo is hidden.
        server.state().organizations.get("org-1").type = "Guest";
        MainActivity main = startMain();
        NavigationDrawerFragment drawer = main.navigationDrawerFragment;
        waitFor("organization", () -> drawer.organization != null && drawer.user != null);
        assertEquals(View.VISIBLE, drawer.register.getVisibility());
        assertEquals(View.GONE, drawer.demo.getVisibility());
        drawer.register.performClick();
        // The register click starts the launcher in forced-registration mode, prefilled with the
        // signed-in user's email.
        Intent register = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), register.getComponent().getClassName());
        assertTrue(register.getBooleanExtra("force_register", false));
        assertEquals("demo@example.com", register.getStringExtra("register_email"));
    }
}
