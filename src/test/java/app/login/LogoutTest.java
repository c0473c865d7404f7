/*
 * Robolectric tests of logging out from the launcher's lock screen. Each test signs in and syncs,
 * then replaces the stored auth token so that launch() comes up locked, and finds the logout
 * dialog by its fragment tag after a click. The first test confirms the logout and checks the
 * server call, the emptied tables, the removed account and the sign-in screen that follows. The
 * second marks drafts as changed and checks the warning text. The third saves the lock screen's
 * state and restores it in a fresh process.
 */
package app.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.cache.entity.DraftEntity;
import app.data.dao.DraftDao;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.Launch;
import testing.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LogoutTest extends Launch {

    /** Signed in, with the token marked invalid: the start shows the lock screen. */
    private Activity lockScreen(Account account) {
        // Only the token is replaced and the account stays, so this must run after signIn() has
        // created the account.
        AccountManager.get(context).setAuthToken(account, ACCOUNT_TYPE, "invalid_token");
        return launch();
    }

    private ThemedDialog logoutDialog(Activity launcher) {
        click(launcher, R.id.logoutButton);
        // The dialog is looked up by tag rather than returned by the click: the lookup gives null
        // if the click showed nothing, and the cast fails if another fragment holds that tag.
        return (ThemedDialog) ((FragmentActivity) launcher).getSupportFragmentManager().findFragmentByTag("ThemedDialog");
    }

    private int rows(String table) {
        // Counts rows through the app's content provider with no projection, filter or sort.
        // Try-with-resources closes the cursor before the count is returned.
        try (Cursor cursor = context.getContentResolver().query(Uri.parse("content://" + AUTHORITY + "/" + table), null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void logoutFromTheLockScreenTellsTheServerClearsAllAndShowsSignIn() {
        Account account = signIn();
        sync(account, 2);
        Activity launcher = lockScreen(account);
        // Checking that forms exist first makes the zero count after logout prove the clearing,
        // not an empty start.
        assertTrue(rows("form") > 0);
        ThemedDialog dialog = logoutDialog(launcher);
        assertEquals("Log out\nAre you sure?\nNo\nYes\n", Screen.texts(dialog.getDialog().getWindow().getDecorView()));
        dialog.getDialog().findViewById(R.id.themed_dialog_footer_positive).performClick();
        // Local state is checked only after the server has seen exactly one /Logout request, so
        // the asserts below run after the logout call.
        waitFor("the logout call", () -> server.requestCount("/Logout") == 1);
        assertEquals(0, rows("form"));
        assertEquals(0, rows("user"));
        assertNull(account());
        assertNull(AccountManager.get(context).peekAuthToken(account, ACCOUNT_TYPE));
        // The launcher hands off to a new screen, which must again be the launcher, now with the
        // sign-in form.
        Activity next = start(next(launcher));
        assertTrue(next instanceof LauncherActivity);
        assertEquals("[E-mail]\n[Password]\nSign in\nScan QR code\nForgot your password?\n", text(next));
    }

    @Test
    public void theLogoutDialogWarnsOfDraftsNotYetSynchronized() {
        Account account = signIn();
        sync(account, 2);
        DraftDao drafts = new DraftDao(context);
        // Every synced draft is set to CHANGED. queryAll returns untyped rows, hence the cast.
        for (Object row : drafts.queryAll()) {
            DraftEntity draft = (DraftEntity) row;
            draft.status = DraftEntity.DraftStatus.CHANGED;
            drafts.updateEntity(draft);
        }
        ThemedDialog dialog = logoutDialog(lockScreen(account));
        // The expected count is read back from the DAO, so it follows however many drafts the sync
        // stored.
        assertEquals("Log out\n" + drafts.queryAll().size() + " drafts are not synchronized yet and will be lost when you log out.\nCancel\nLog out\n",
                Screen.texts(dialog.getDialog().getWindow().getDecorView()));
    }

    @Test
    public void aLockScreenRestoredWithoutTheAccountOffersTheLogout() {
        Account account = signIn();
        sync(account, 2);
        Activity launcher = lockScreen(account);
        Bundle state = new Bundle();
        // Captures the lock screen's state as Android would before the process is killed.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(launcher, state);
        freshProcess();
        // Built from the same intent and the saved bundle after freshProcess(), so the dialog has
        // to come back from the saved state.
        FragmentActivity restored = Robolectric.buildActivity(LauncherActivity.class, launcher.getIntent()).setup(state).get();
        waitFor("the logout dialog", () -> restored.getSupportFragmentManager().findFragmentByTag("ThemedDialog") != null);
        ThemedDialog dialog = (ThemedDialog) restored.getSupportFragmentManager().findFragmentByTag("ThemedDialog");
        assertEquals("Log out\nAre you sure?\nNo\nYes\n", Screen.texts(dialog.getDialog().getWindow().getDecorView()));
    }
}
