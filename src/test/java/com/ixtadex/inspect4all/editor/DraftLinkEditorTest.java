/*
 * Robolectric tests of the editor deep-link screen. Each test starts EditorDeepLinkActivity from a
 * view link or from an intent carrying a draft. It then follows the chain of screens by building
 * each next activity from the intent its predecessor recorded, checking the class at every hop.
 * setupOpensEditor reads the account that openLink stores, so it works only after openLink.
 */
package com.ixtadex.inspect4all.editor;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import app.data.view.ExpandedDraftView;
import app.model.MediaEntry;

import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.launcher.activity.LauncherActivity;
import com.ixtadex.inspect4all.launcher.activity.SetupActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DraftLinkEditorTest extends AppTest {
    /**
     * Set by openLink and used by setupOpensEditor to run the syncs the setup screen requests.
     */
    private Account account;

    /** Starts what the given screen started, as Android would, checking its class. */
    private <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the recorded intent, so each started screen is followed
        // once; if nothing was started, getComponent throws on null.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Runs the setup screen's syncs until it opens the editor. */
    private DraftEditorActivity setupOpensEditor(SetupActivity setup) {
        // Each poll runs the requested syncs, then peeks without consuming, so follow below can
        // still take the editor's intent.
        waitFor("the editor", () -> {
            runRequestedSyncs(account);
            return Shadows.shadowOf(setup).peekNextStartedActivity() != null;
        });
        DraftEditorActivity editor = follow(setup, DraftEditorActivity.class);
        idle();
        // Pops whatever the editor itself started; null means the editor started nothing on
        // opening.
        assertNull("the editor is opened once", Shadows.shadowOf(editor).getNextStartedActivity());
        return editor;
    }

    private Activity openLink(String path) {
        account = signIn();
        sync(account, 1);
        return Robolectric.buildActivity(EditorDeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.service.example" + path))).setup().get();
    }

    @Test
    public void draftRequestLinkRequestsANewDraftAndOpensIt() {
        Activity link = openLink("/en/app/draftrequest/req-building");
        // The link hands off to the launcher, which hands off to the setup screen.
        SetupActivity setup = follow(follow(link, LauncherActivity.class), SetupActivity.class);
        DraftEditorActivity editor = setupOpensEditor(setup);
        // The id in the first draft request the test server received must be the draft the editor
        // shows.
        String draftId = server.draftRequests().get(0).get("draftId").getAsString();
        assertEquals(draftId, editor.editorFragment.activeDraft.uniqueId);
        assertEquals("Building inspection", editor.titleField.getText().toString());
    }

    @Test
    public void draftLinkWithATokenOpensTheDraftAfterTheAccountQuestion() {
        Activity link = openLink("/en/app/demo-qr-token/draft/draft-1");
        LauncherActivity launcher = follow(link, LauncherActivity.class);
        assertEquals("You are signed in as\ndemo@example.com\nSign in with the link\nStay signed in\n", text(launcher));
        // Choosing to stay signed in keeps the current account, and the launcher then moves on to
        // setup.
        launcher.findViewById(R.id.stayLoggedInButton).performClick();
        idle();
        DraftEditorActivity editor = setupOpensEditor(follow(launcher, SetupActivity.class));
        assertEquals("Main Street 12", editor.titleField.getText().toString());
    }

    @Test
    public void aHandedDraftOpensTheEditorForASignedInUser() {
        sync(signIn(), 1);
        Intent intent = new Intent();
        // Reads draft-1 from the expanded draft view after the sync and wraps the row as the
        // intent's draft extra. The cursor is closed before the activity starts.
        try (Cursor row = context.getContentResolver().query(ExpandedDraftView.uri, null, "unique_identifier=?", new String[]{"draft-1"}, null)) {
            row.moveToFirst();
            intent.putExtra("draft", new MediaEntry(row));
        }
        Activity link = Robolectric.buildActivity(EditorDeepLinkActivity.class, intent).setup().get();
        // With a draft extra, the link screen goes straight to the editor, skipping the launcher
        // and setup hops.
        assertEquals("Main Street 12", follow(link, DraftEditorActivity.class).titleField.getText().toString());
    }
}
