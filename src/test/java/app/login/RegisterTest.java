/*
 * Exercises the launcher's registration and password-reset paths against the stub server. The
 * register helper opens the launcher in forced-register mode, chooses registration, waits for the
 * starter packs to load and picks the first one. Every registration test therefore sends that
 * pack's id. The tests then check what the server received, whether an account was created, and
 * which screen or message the user ends up with.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;
import com.ixtadex.inspect4all.launcher.activity.SetupActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;
import testing.Launch;
import testing.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RegisterTest extends Launch {

    /** The launcher as the drawer's register entry opens it. */
    private Activity registerScreen() {
        // The extra makes the launcher offer a choice between signing in and registering instead
        // of showing the sign-in form.
        Activity launcher = start(new Intent(context, LauncherActivity.class).putExtra("force_register", true));
        assertEquals("Sign in\nRegister\n", text(launcher));
        click(launcher, R.id.registerButton);
        waitFor("the starter packs", () -> text(launcher).contains("Buildings"));
        GridView packs = launcher.findViewById(R.id.gridView);
        // Picking the first tile is what later puts "pack-1" into the registration request.
        packs.performItemClick(packs.getChildAt(0), 0, 0);
        idle();
        return launcher;
    }

    @Test
    public void registerCreatesTheAccountAndGoesOnToSetup() {
        Activity launcher = registerScreen();
        type(launcher, R.id.firstNameField, "Ann");
        type(launcher, R.id.emailField, "ann@example.com");
        type(launcher, R.id.passwordField, "pw");
        click(launcher, R.id.registerButton);
        // The next started activity is the setup screen, and the recorded request body shows which
        // fields were sent.
        assertEquals(SetupActivity.class.getName(), screenOf(next(launcher)));
        JsonObject sent = server.registrations().get(0);
        assertEquals("ann@example.com", sent.get("email").getAsString());
        assertEquals("Ann", sent.get("firstname").getAsString());
        assertEquals("pack-1", sent.get("introductionPackId").getAsString());
        assertEquals("ann@example.com", account().name);
    }

    @Test
    public void registerWithAnEmailInUseShowsTheServersMessageAndStays() {
        Activity launcher = registerScreen();
        // This address already belongs to an account on the stub server, so the server answers
        // with an error message.
        type(launcher, R.id.emailField, StubServer.DEMO_EMAIL);
        type(launcher, R.id.passwordField, "pw");
        click(launcher, R.id.registerButton);
        waitFor("the message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("An account with this e-mail address already exists.", ShadowToast.getTextOfLatestToast());
        // The button still reads "Register" and no activity was started, so the user stays on the
        // form to try again.
        assertEquals("Register", ((android.widget.Button) launcher.findViewById(R.id.registerButton)).getText().toString());
        assertNull(Shadows.shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordSendsTheResetRequestAndSaysSo() {
        Activity launcher = launch();
        click(launcher, R.id.forgotPasswordButton);
        type(launcher, R.id.emailField, StubServer.DEMO_EMAIL);
        // The address typed into the reset form is sent as the request's "email" field.
        click(launcher, R.id.sendButton);
        waitFor("the answer", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Check your e-mail for a link to reset your password.\nOK\n", Screen.texts(dialog.getWindow().getDecorView()));
        assertEquals(StubServer.DEMO_EMAIL, server.forgotPasswordRequests().get(0).get("email").getAsString());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once the OK click has been processed, the launcher is back on the sign-in form.
        idle();
        assertTrue(text(launcher), text(launcher).startsWith("[E-mail]\n[Password]\nSign in"));
    }
}
