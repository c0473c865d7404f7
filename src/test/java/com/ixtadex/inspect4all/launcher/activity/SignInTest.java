/*
 * Covers the launcher's sign-in flow: the first screen's text, a sign-in that runs the setup sync
 * and then asks for the main screen, input errors and a wrong password, and a stored sign-in whose
 * token the server later rejects. Sign-in goes either through the UI or through AppTest's signIn,
 * and syncs run through the shared helpers. Where the app goes next is read from the started
 * intent with screenOf.
 */
package com.ixtadex.inspect4all.launcher.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.helpers.AppHelper;

import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import stub.server.StubServer;
import testing.Launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SignInTest extends Launch {

    @Test
    public void firstStartShowsTheSignInScreen() {
        Activity screen = launch();
        assertTrue(screen instanceof LauncherActivity);
        // The whole screen text must match exactly, in layout order.
        assertEquals("[E-mail]\n[Password]\nSign in\nScan QR code\nForgot your password?\n", text(screen));
    }

    @Test
    public void signInRunsTheSetupSyncThenAsksForTheMainScreen() {
        Activity launcher = launch();
        type(launcher, R.id.emailField, StubServer.DEMO_EMAIL);
        type(launcher, R.id.passwordField, StubServer.DEMO_PASSWORD);
        click(launcher, R.id.loginButton);
        Activity setup = start(next(launcher));
        assertTrue(setup instanceof SetupActivity);

        // A LinkedHashSet keeps each progress label once, in the order it was first seen.
        Set<String> labels = new LinkedHashSet<>();
        TextView label = setup.findViewById(R.id.setup_current_progress_text);
        label.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                labels.add(s.toString());
            }
        });
        // The setup requested exactly one sync.
        assertEquals(1, runRequestedSyncs(account()));
        // the step in progress when each event arrives: later steps may already be running by then
        labels.remove("");
        // Every remaining label must be a known step name, and at least one must have been shown.
        assertTrue(labels.toString(), !labels.isEmpty() && Arrays.asList("Profile", "Organization", "Resources", "Forms",
                "Drafts", "Documents", "Tasks", "Notifications", "Cases", "Groups", "Group members", "Files").containsAll(labels));
        ProgressBar bar = setup.findViewById(R.id.setup_progress_bar);
        // A maximum above 1 shows that the bar counted several steps, and progress equal to the
        // maximum shows that setup finished.
        assertTrue(bar.getMax() > 1 && bar.getProgress() == bar.getMax());
        assertEquals(AppHelper.getMainActivityClass().getName(), screenOf(next(setup)));
    }

    @Test
    public void missingInputAndAWrongPasswordShowTheirMessagesAndStay() {
        Activity launcher = launch();
        EditText email = launcher.findViewById(R.id.emailField);
        EditText password = launcher.findViewById(R.id.passwordField);
        String required = context.getString(R.string.error_input_required);
        // Pressing Done on the password field submits the form; with an empty e-mail, the error
        // goes on the e-mail field first.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(required, String.valueOf(email.getError()));
        email.setText(StubServer.DEMO_EMAIL);
        // Once the e-mail is filled in, the same action flags the empty password.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(required, String.valueOf(password.getError()));

        password.setText("wrong");
        click(launcher, R.id.loginButton);
        // The toast arrives only after the server has replied, so the test waits for it.
        waitFor("the message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The e-mail address or password is incorrect.", ShadowToast.getTextOfLatestToast());
        // The button returns to its idle label, no screen is started and no account is stored.
        assertEquals("Sign in", ((TextView) launcher.findViewById(R.id.loginButton)).getText().toString());
        assertNull(Shadows.shadowOf(launcher).getNextStartedActivity());
        assertNull(account());
    }

    @Test
    public void aStoredSignInGoesToTheMainScreenAndATokenTheServerRejectsToTheLockScreen() {
        Account account = signIn();
        // Sync type 2 runs after sign-in and before the launcher is asked where to go.
        sync(account, 2);
        String main = AppHelper.getMainActivityClass().getName();
        assertEquals(main, screenOf(launchTarget()));

        // Once the token is invalidated on the server, the next sync of type 1 is refused and the
        // app starts the launcher in its locked state.
        server.invalidateToken(StubServer.DEMO_TOKEN);
        sync(account, 1);
        Intent shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), screenOf(shown));
        assertEquals(LauncherActivity.class.getName(), screenOf(launchTarget()));
        Activity launcher = start(shown);
        // The locked screen asks for the password of the stored e-mail address.
        assertTrue(text(launcher), text(launcher).startsWith("Enter your password to continue\ndemo@example.com\n"));
        EditText password = launcher.findViewById(R.id.launcherLockedPassword);
        password.setText("wrong");
        click(launcher, R.id.launcherLockedLogin);
        // A wrong password shows an error on the field and keeps the screen open.
        waitFor("the error", () -> password.getError() != null);
        password.setText(StubServer.DEMO_PASSWORD);
        click(launcher, R.id.launcherLockedLogin);
        assertEquals(main, screenOf(next(launcher)));
        // The right password stores the server's new token on the account.
        assertEquals(server.tokenOf(StubServer.DEMO_EMAIL), AccountManager.get(context).peekAuthToken(account, ACCOUNT_TYPE));
    }
}
