/*
 * Tests signing in with a login token that arrives by a link, by a scanned QR code, or by a link
 * while an account is already signed in. Each test checks the screen that follows through next and
 * screenOf. It then asks the stub server which login call came last and which users were logged
 * out.
 */
package com.ixtadex.inspect4all.installed.launcher;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ixtadex.inspect4all.launcher.activity.SetupActivity;
import com.ixtadex.inspect4all.launcher.fragment.LoginQRFragment;
import com.ixtadex.inspect4all.prominus.R;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import stub.server.StubServer;
import testing.Launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TokenSignInTest extends Launch {

    /**
     * The activity started for the link only passes it on, so the screen it starts is started as
     * well and returned. path is appended to the service host.
     */
    private Activity openLink(String path) {
        Activity link = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.service.example" + path)));
        return start(next(link));
    }

    private String lastLogin() {
        List<com.google.gson.JsonObject> logins = server.logins();
        // The call name of the most recent login request; get throws if the server recorded none.
        return logins.get(logins.size() - 1).get("call").getAsString();
    }

    @Test
    public void aLoginLinkSignsInAndGoesOnToSetup() {
        Activity launcher = openLink("/nl/app/userlogin/" + StubServer.DEMO_LOGIN_TOKEN);
        Intent setup = next(launcher);
        assertEquals(SetupActivity.class.getName(), screenOf(setup));
        // The setup screen is told it was reached through a link.
        assertTrue(setup.getBooleanExtra("deeplinked", false));
        assertEquals("LoginWithToken", lastLogin());
        assertEquals(StubServer.DEMO_EMAIL, account().name);
    }

    @Test
    public void theSignInScreenScansAQrCodeAndAWrongCodeShowsItsMessage() {
        Activity launcher = launch();
        click(launcher, R.id.loginQrButton);
        // the scanner asks for the camera first
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(launcher).getLastRequestedPermission();
        // Wrapping both sides in List.of compares contents, which comparing the arrays themselves
        // would not.
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(request.requestedPermissions));
        // Taken off the started-activity queue so later checks see only screens the app opens.
        Shadows.shadowOf(launcher).getNextStartedActivity(); // the system's permission dialog
        Shadows.shadowOf(launcher.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is reported to the activity by hand, since granting in the shadow does not
        // call back.
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // The QR screen has replaced the sign-in buttons. text lists each visible text followed by
        // a newline.
        assertEquals("Scan the QR code to sign in\nSign in\n", text(launcher));
        LoginQRFragment qr = (LoginQRFragment) ((FragmentActivity) launcher).getSupportFragmentManager().findFragmentByTag("login_qr");
        // the camera's part: the scanner reports the code
        qr.barcodeResult(new BarcodeResult(new Result("not-a-sign-in-code", null, null, BarcodeFormat.QR_CODE), null));
        // Waits for a message to appear after "Sign in"; the bad code must start no new screen.
        waitFor("the message", () -> !text(launcher).endsWith("Sign in\n"));
        assertEquals(null, Shadows.shadowOf(launcher).getNextStartedActivity());
        // A valid token scanned next goes straight on to setup.
        qr.barcodeResult(new BarcodeResult(new Result(StubServer.DEMO_LOGIN_TOKEN, null, null, BarcodeFormat.QR_CODE), null));
        assertEquals(SetupActivity.class.getName(), screenOf(next(launcher)));
        assertEquals("LoginWithToken", lastLogin());
    }

    @Test
    public void withAnAccountThereTheLinkAsksToSwitchFirst() {
        signIn();
        Activity launcher = openLink("/nl/app/userlogin/" + StubServer.DEMO_LOGIN_TOKEN);
        // With an account present, the link does not sign in at once, and the last login is still
        // the one signIn made.
        assertEquals("You are signed in as\ndemo@example.com\nSign in with the link\nStay signed in\n", text(launcher));
        assertEquals("Login", lastLogin());
        click(launcher, R.id.loginWithTokenButton);
        assertEquals(SetupActivity.class.getName(), screenOf(next(launcher)));
        assertEquals("LoginWithToken", lastLogin());
        // the server is told of the logout in the background
        waitFor("logout", () -> !server.logouts().isEmpty());
        // Exactly the previous user is logged out, once.
        assertEquals(List.of(StubServer.DEMO_USER_ID), server.logouts());
    }
}
