/*
 * Follows case links from the launcher the way Launch starts activities. It moves from each screen
 * to the activity that screen starts, running requested syncs along the way, until it reaches a
 * screen of the wanted class. One test checks that a known case opens its detail screen and an
 * unknown one lands on the main screen with an error dialog. The other checks that the dialog,
 * once closed, does not return when the activity is recreated.
 */
package com.ixtadex.inspect4all.installed.launcher;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseDetailActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import testing.Launch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class CaseDeepLinkTest extends Launch {
    /**
     * Signed in by the first follow call and reused by later calls in the same test.
     */
    Account account;

    /** Opens the link as the browser would and follows the screens it leads to, running the syncs they ask for. */
    Activity follow(String link, Class<? extends Activity> last) {
        if (account == null) {
            account = signIn();
            sync(account, 1);
        }
        Activity screen = start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        while (!last.isInstance(screen)) {
            Activity from = screen;
            // A one-element array, because the lambda can only capture effectively final locals
            // and still has to hand the started intent back out.
            Intent[] next = new Intent[1];
            waitFor("a screen after " + from.getClass().getSimpleName(), () -> {
                // Syncs run inside the poll because a screen may start the next one only after its
                // sync has finished.
                runRequestedSyncs(account);
                return (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null;
            });
            screen = start(next[0]);
        }
        return screen;
    }

    @Test
    public void linkOpensTheCaseOrSaysItIsUnknown() {
        Activity detail = follow("https://mobile.service.example/nl/case/open/case-2", CaseDetailActivity.class);
        String shown = text(detail);
        // case-2 shows its case number #1002 and its name, each ending a line of the screen text.
        assertTrue(shown, shown.contains("#1002\n") && shown.contains("Broken lamp\n"));

        MainActivity main = (MainActivity) follow("https://mobile.service.example/nl/case/open/case-99", MainActivity.class);
        idle();
        ThemedDialog error = (ThemedDialog) main.getSupportFragmentManager().findFragmentByTag("ThemedDialog");
        assertNotNull("no error shown", error);
        String says = testing.Screen.texts(error.getDialog().getWindow().getDecorView());
        assertTrue(says, says.contains(main.getString(R.string.error_case_notfound)));
    }

    @Test
    public void theErrorForAnUnknownCaseIsShownOnlyOnce() {
        MainActivity main = (MainActivity) follow("https://mobile.service.example/nl/case/open/case-99", MainActivity.class);
        idle();
        ThemedDialog error = (ThemedDialog) main.getSupportFragmentManager().findFragmentByTag("ThemedDialog");
        error.getDialog().findViewById(R.id.themed_dialog_footer_positive).performClick();
        idle();
        main.recreate(); // the phone is turned: the main screen starts again
        idle();
        // Only the latest dialog is checked: after the positive button closed it, recreation must
        // not show it again.
        assertFalse("the error is shown again", ShadowDialog.getLatestDialog().isShowing());
    }
}
