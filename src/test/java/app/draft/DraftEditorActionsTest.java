/*
 * Tests the draft editor's menu and dialog actions against the test server: deleting with undo
 * from the main screen, sharing with an address check, hiding share without the organization's
 * right, and sending a follow-up mail. Each test signs in and syncs, opens a draft and acts on the
 * screen. It then runs the requested syncs and checks what the server received or what the main
 * screen shows. The helpers come from EditorTestBase.
 */
package app.draft;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.bridge.request.DraftEditorBridge;
import app.data.view.ExpandedDraftView;
import app.model.MediaEntry;

import com.google.gson.JsonObject;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.editor.draft.followup.FollowUpDialog;
import com.ixtadex.inspect4all.editor.draft.share.DraftShareDialog;
import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class DraftEditorActionsTest extends EditorTestBase {

    private boolean deleted(String id) {
        // Reads the draft's row from the expanded draft view; after a delete the row is still
        // found there, with deleted set.
        return row(ExpandedDraftView.uri, id, MediaEntry::new).deleted;
    }

    @Test
    public void deleteGoesHomeWhereUndoRestoresTheDraft() {
        signInAndSync();
        DraftEditorActivity editor = openDraft("draft-1").get();
        Shadows.shadowOf(editor).clickMenuItem(R.id.editor_draft_menu_delete);
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The delete happens only after the confirmation's positive button is pressed.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the editor to close", editor::isFinishing);
        assertTrue(deleted("draft-1"));

        // Closing the editor starts the main screen, and building it from that intent shows the
        // deletion message with its Undo action.
        Intent home = Shadows.shadowOf(editor).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        idle();
        assertTrue(text(main), text(main).contains("The draft was deleted\nUndo\n"));
        find(main.getWindow().getDecorView(), "Undo").performClick();
        waitFor("the undo", () -> !deleted("draft-1"));
        // Running the sync after the undo shows that the deletion never reached the server.
        runRequestedSyncs(account); // the main screen's sync
        assertTrue(server.deletedDrafts().isEmpty());
        assertFalse(server.draft("draft-1") == null);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly;
     * buttons match too, being TextViews. Returns null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void shareChecksTheAddressAndSendsTheDraft() {
        signInAndSync();
        DraftEditorActivity editor = openDraft("draft-1").get();
        editor.drawerFragment.footerView.findViewById(R.id.draft_section_footer_share).performClick(); // the drawer's "Share"
        idle();
        DraftShareDialog share = (DraftShareDialog) editor.getSupportFragmentManager().findFragmentByTag("DraftShareDialog");
        // An invalid address leaves the dialog open with an error on the field instead of sending.
        share.email.setText("not an address");
        share.send.performClick();
        idle();
        assertEquals("Enter a valid e-mail address", share.email.getError().toString());
        share.email.setText("anna@example.com");
        share.body.setText("Please have a look");
        share.send.performClick();
        idle();
        // The share goes ahead once the page hands over the draft's JSON through saveJson, after
        // which the editor closes.
        bridge(editor).saveJson("{\"inspector\":\"Dana Demo\"}");
        waitFor("the editor to close", editor::isFinishing);
        // Exactly one requested sync must run, and it carries the share to the server.
        waitFor("the upload", () -> runRequestedSyncs(account) == 1);
        JsonObject sent = server.draftShares().get(0);
        assertEquals("draft-1 anna@example.com Please have a look", sent.get("draftId").getAsString() + " "
                + sent.get("to").getAsString() + " " + sent.get("message").getAsString());
        Intent home = Shadows.shadowOf(editor).getNextStartedActivity();
        // The main screen receives the share in the shared extra and confirms it with a toast.
        assertNotNull(home.getParcelableExtra("shared"));
        Robolectric.buildActivity(MainActivity.class, home).setup();
        assertEquals("The draft was shared", ShadowToast.getTextOfLatestToast());

        // a draft shared with this user cannot be shared on
        DraftEditorActivity sharedWithMe = openDraft("draft-2").get();
        assertFalse(Shadows.shadowOf(sharedWithMe).getOptionsMenu().findItem(R.id.editor_draft_menu_share).isVisible());
    }

    @Test
    public void noShareWithoutTheOrganizationsRight() {
        // The right is switched off on the server before signing in, so the synced organization
        // lacks it.
        server.state().organizations.get("org-1").rightsDraftShare = false;
        signInAndSync();
        DraftEditorActivity editor = openDraft("draft-1").get();
        assertFalse(Shadows.shadowOf(editor).getOptionsMenu().findItem(R.id.editor_draft_menu_share).isVisible());
        // Both entry points, the menu item and the drawer footer's button, are hidden.
        assertEquals(View.GONE, editor.drawerFragment.footerView.findViewById(R.id.draft_section_footer_share).getVisibility());
    }

    @Test
    public void followUpFromThePageSendsTheMail() {
        signInAndSync();
        DraftEditorActivity editor = openDraft("draft-1").get();
        // The page starts the follow-up with the draft's JSON, which reaches the server unchanged
        // as jsonString.
        bridge(editor).followUp("{\"inspector\":\"Dana Demo\"}");
        idle();
        FollowUpDialog dialog = (FollowUpDialog) editor.getSupportFragmentManager().findFragmentByTag("FollowUpDialog");
        dialog.email.setText("anna@example.com");
        dialog.body.setText("Please check the roof");
        dialog.send.performClick();
        // Sending completes asynchronously, so the test waits for the toast that reports its
        // answer.
        waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The follow-up was sent", ShadowToast.getTextOfLatestToast());
        JsonObject sent = server.followUps().get(0);
        assertEquals("anna@example.com", sent.get("email").getAsString());
        assertEquals("Please check the roof", sent.get("message").getAsString());
        assertEquals("{\"inspector\":\"Dana Demo\"}", sent.get("jsonString").getAsString());
        // The draft's form version id is sent along with the mail.
        assertEquals("fv-1b", sent.get("formVersionId").getAsString());
    }
}
