/*
 * Signs in through the launcher and checks that the setup screen asks for its sync again when the
 * connection drops and comes back. It also checks that running the requested sync leads on to the
 * main screen.
 */
package com.ixtadex.inspect4all.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.helpers.AppHelper;

import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.server.StubServer;
import testing.Launch;

import static org.junit.Assert.assertEquals;

public class SetupConnectionTest extends Launch {

    @Test
    public void aLostAndRegainedConnectionRequestsTheSetupSyncAgain() {
        Activity launcher = launch();
        type(launcher, R.id.emailField, StubServer.DEMO_EMAIL);
        type(launcher, R.id.passwordField, StubServer.DEMO_PASSWORD);
        click(launcher, R.id.loginButton);
        Activity setup = start(next(launcher));
        // Starting setup requests exactly one sync.
        assertEquals(1, ShadowContentResolver.getStatus(account(), AUTHORITY).syncRequests);

        network(setup, false);
        network(setup, true);
        // Regaining the connection adds a second request.
        assertEquals(2, ShadowContentResolver.getStatus(account(), AUTHORITY).syncRequests);
        // runRequestedSyncs runs only the latest request, once.
        runRequestedSyncs(account());
        assertEquals(AppHelper.getMainActivityClass().getName(), screenOf(next(setup)));
    }

    /**
     * Sets the active network to a Wi-Fi network in the given state, then broadcasts the
     * connectivity change the screen reacts to. Idling delivers that broadcast before the caller
     * goes on.
     */
    private static void network(Activity activity, boolean connected) {
        Shadows.shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }
}
