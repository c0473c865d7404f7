/*
 * Drives the draft editor's whole finalize path. The drawer's footer button or the finalize menu
 * item asks the page whether the draft is valid. An invalid answer selects the section that
 * reported an error; a valid one requests the JSON and opens the final page with it. On the final
 * page, a signature request opens the pad dialog, and the drawn image goes back to the page as a
 * data URI. A second round of validity and JSON closes the editor, and the test then checks the
 * stored row, the home intent, the main screen's text and the uploaded draft.
 */
package app.draft;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import app.bridge.request.DraftEditorBridge;
import app.cache.entity.DraftEntity;
import app.data.view.ExpandedDraftView;
import app.draft.finalize.SignatureDialogFragment;
import app.model.MediaEntry;

import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class DraftEditorFinalizeTest extends EditorTestBase {
    /**
     * The activity evaluates this script to ask the page whether the draft is valid. The page's
     * answer comes back through the bridge's isValid call, which the test makes itself.
     */
    private static final String IS_VALID = "javascript:android.isValid(DraftController.Draft.isValid());";
    /**
     * This script is evaluated only after a valid answer, and the page replies through saveJson.
     * Each finalize step is therefore a request script followed by the matching bridge call.
     */
    private static final String GET_JSON = "javascript:android.saveJson(DraftController.Draft.getJson());";

    @Test
    public void invalidSelectsTheErrorSectionValidFinalizesIntoADocument() {
        signInAndSync();
        DraftEditorActivity editor = openDraft("draft-1").get();
        WebView editPage = webView(editor, R.id.draft_editor_web_view);
        DraftEditorBridge page = bridge(editor);
        // The sections are registered as the page would register them. The later error, selection
        // and setSection checks all refer to the photos key.
        page.addSection("{\"key\":\"general\",\"title\":\"General\",\"hidden\":false}");
        page.addSection("{\"key\":\"photos\",\"title\":\"Photos\",\"hidden\":false}");
        idle();

        footerButton(editor).performClick(); // the drawer's "Finish"
        idle();
        assertEquals(IS_VALID, lastScript(editPage));
        // The error is flagged before the invalid answer, so the activity knows which section to
        // select and tells the page to show it.
        page.setSectionError("photos");
        page.isValid(false);
        idle();
        assertEquals("Some required fields are not filled in yet", ShadowToast.getTextOfLatestToast());
        assertEquals("photos", editor.drawerFragment.selectedSection.key);
        assertEquals("javascript:DraftController.CustomEvents.setSection(\"photos\")", lastScript(editPage));

        // The error is cleared before the second attempt, and this time the menu item starts the
        // same validity request as the footer button.
        page.removeSectionError("photos");
        Shadows.shadowOf(editor).clickMenuItem(R.id.editor_draft_menu_finalize);
        idle();
        assertEquals(IS_VALID, lastScript(editPage));
        page.isValid(true);
        idle();
        assertEquals(GET_JSON, lastScript(editPage));
        page.saveJson("{\"inspector\":\"Dana Demo\"}");
        // The final page opens after the JSON arrives rather than within one idle, so the test
        // polls for the fragment to resume.
        waitFor("the finalize view", () -> editor.finalizeFragment.isResumed());
        WebView finalPage = webView(editor, R.id.draft_finalize_web_view);
        // The saved JSON is embedded in the final page's appSettings with isNew false, because an
        // existing draft was opened.
        assertEquals("{\"isNew\": false,\"json\": {\"inspector\":\"Dana Demo\"}}", appSettings(finalPage));

        // The final page has its own bridge object, separate from the edit page's object that
        // bridge() returns.
        DraftEditorBridge finalBridge = (DraftEditorBridge) Shadows.shadowOf(finalPage).getJavascriptInterface("android");
        finalBridge.getSignatureImage("signature-1");
        idle();
        SignatureDialogFragment pad = (SignatureDialogFragment) editor.getSupportFragmentManager().findFragmentByTag("SignatureDialog");
        // A confirmed stroke comes back to the final page as a data-URI image, under the request's
        // callback id signature-1.
        draw(pad.inkView);
        pad.getDialog().findViewById(R.id.signature_confirm).performClick();
        idle();
        assertTrue(lastScript(finalPage), lastScript(finalPage).startsWith("DraftController.Callback('signature-1', 'data:image/"));

        // With the final page open, the same footer button runs the validity and JSON round
        // against the final page instead of the edit page.
        footerButton(editor).performClick(); // the drawer's "Confirm"
        idle();
        assertEquals(IS_VALID, lastScript(finalPage));
        finalBridge.isValid(true);
        idle();
        assertEquals(GET_JSON, lastScript(finalPage));
        finalBridge.saveJson("{\"inspector\":\"Dana Demo\",\"signature\":\"data:image/png;base64,AA\"}");
        waitFor("the editor to close", editor::isFinishing);

        // The row is read back through the expanded drafts view: finalizing marks it FINAL and
        // releases its edit lock.
        MediaEntry stored = row(ExpandedDraftView.uri, "draft-1", MediaEntry::new);
        assertEquals(DraftEntity.DraftStatus.FINAL, stored.status);
        assertFalse(stored.locked);
        // MainActivity is started with this home intent, and its screen then shows the finalized
        // message checked below.
        Intent home = Shadows.shadowOf(editor).getNextStartedActivity();
        assertNotNull(home.getParcelableExtra("created_document"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        idle();
        assertTrue(text(main), text(main).startsWith("Documents\n[Search]\nLast updated\nDo you like the app?\nNot really\nYes\nMain Street 12\n"));
        assertTrue(text(main).contains("The draft was finalized into a document"));
        runRequestedSyncs(account); // the main screen's sync uploads the finalized draft
        assertTrue(server.savedDrafts().get(0).get("finalized").getAsBoolean());
        assertEquals("draft-1", server.savedDrafts().get(0).get("id").getAsString());
    }

    /**
     * This is the drawer's footer container. Its label reads Finish on the edit page and Confirm
     * on the final page, but the same view drives both.
     */
    private static View footerButton(DraftEditorActivity editor) {
        return editor.drawerFragment.footerView.findViewById(R.id.draft_section_finalize_button_container);
    }

    /**
     * Sends down, move and up events 10 ms apart, all sharing one down time, so the pad sees a
     * single stroke from (10,10) through (60,40) to (120,20).
     */
    private static void draw(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 20, 0));
    }
}
