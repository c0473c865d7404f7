/*
 * Covers saving drafts from the editor through the save menu item, the auto-save timer and the
 * back button's confirm dialog. Each of these ends with the page's saveJson answer. Saves are
 * checked in the drafts table or the expanded drafts view, in the JSON file storage, and on the
 * test server after the sync requests the save triggered are run. The last tests check that
 * leaving without changes releases the lock, and how the auto-save preference maps to the timer.
 */
package app.draft;

import android.database.Cursor;

import app.bridge.request.DraftEditorBridge;
import app.cache.entity.DraftEntity;
import app.data.schema.DraftTable;
import app.data.view.ExpandedDraftView;
import app.model.MediaEntry;
import app.storage.JsonStorage;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;

import com.google.gson.JsonObject;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DraftEditorSaveTest extends EditorTestBase {

    /**
     * Counts drafts of a form version that were created on the device. The LIKE filter leaves out
     * synced fixture drafts whose identifiers start with draft-, so a second inserted row would
     * show as a count of 2.
     */
    private int localDraftsOf(String formVersionId) {
        try (Cursor c = context.getContentResolver().query(DraftTable.CONTENT_URI, null,
                "active_form_version_uuid=? AND unique_identifier NOT LIKE 'draft-%'", new String[]{formVersionId}, null)) {
            return c.getCount();
        }
    }

    /**
     * Turns the first local draft's stored ordinal into an enum name by indexing
     * DraftStatus.values(). It returns null while no row exists yet, which lets waitFor poll until
     * the save lands.
     */
    private String localStatus(String formVersionId) {
        try (Cursor c = context.getContentResolver().query(DraftTable.CONTENT_URI, new String[]{"status"},
                "active_form_version_uuid=? AND unique_identifier NOT LIKE 'draft-%'", new String[]{formVersionId}, null)) {
            return c.moveToFirst() ? DraftEntity.DraftStatus.values()[c.getInt(0)].name() : null;
        }
    }

    @Test
    public void menuSaveStoresTheNewDraftOnceAndUploadsIt() {
        signInAndSync();
        DraftEditorActivity editor = openForm("form-1").get();
        DraftEditorBridge page = bridge(editor);
        // stored first as a new row to upload, then updated as a changed draft, never inserted again
        String[][] saves = {{"Ann", "NEEDS_UPLOAD"}, {"Bob", "CHANGED"}};
        // Each pass repeats the full save: mark the page changed, choose Save, answer the JSON
        // request, wait for the stored status, then wait for the upload.
        for (String[] save : saves) {
            String inspector = save[0];
            page.action("changed");
            idle();
            Shadows.shadowOf(editor).clickMenuItem(R.id.editor_draft_menu_save);
            idle();
            assertEquals("javascript:android.saveJson(DraftController.Draft.getJson());",
                    lastScript(webView(editor, R.id.draft_editor_web_view)));
            page.saveJson("{\"inspector\":\"" + inspector + "\"}");
            // fv-1b is the version the new draft of form-1 is stored on. The first pass expects
            // NEEDS_UPLOAD and the second CHANGED.
            waitFor("the local save", () -> save[1].equals(localStatus("fv-1b")));
            // The save requests a sync, and the test polls until running the requested syncs
            // reports exactly one, which delivers the upload to the server.
            waitFor("the upload request", () -> runRequestedSyncs(account) == 1);
            JsonObject saved = server.savedDrafts().get(server.savedDrafts().size() - 1);
            assertEquals("{\"inspector\":\"" + inspector + "\"}", saved.get("jsonString").getAsString());
            // Both uploads carry the id of the first one, so the second save updated the server's
            // draft rather than creating another.
            assertEquals(server.savedDrafts().get(0).get("id"), saved.get("id"));
        }
        // A single local row after two saves shows that the second save updated the first row
        // instead of inserting a new one.
        assertEquals(1, localDraftsOf("fv-1b"));
    }

    @Test
    public void autoSaveStoresAndBackAsksBeforeDiscardingChanges() {
        signInAndSync();
        DraftEditorActivity editor = openDraft("draft-1").get();
        DraftEditorBridge page = bridge(editor);
        page.action("changed");
        idle();
        editor.editorFragment.autoSaveTimer.timerTask.run(); // the auto-save interval has passed
        idle();
        assertEquals("javascript:android.saveJson(DraftController.Draft.getJson());",
                lastScript(webView(editor, R.id.draft_editor_web_view)));
        page.saveJson("{\"inspector\":\"Carl\"}");
        // An auto-save shows the saved message in the editor, and the test waits for that message
        // instead of polling the status.
        waitFor("the auto-save", () -> text(editor).contains("The draft was saved"));
        MediaEntry stored = row(ExpandedDraftView.uri, "draft-1", MediaEntry::new);
        assertEquals(DraftEntity.DraftStatus.CHANGED, stored.status);
        // The row holds a name in JSON storage rather than the JSON itself, and readTextNamed
        // resolves that name to the stored text.
        assertEquals("{\"inspector\":\"Carl\"}", new JsonStorage(context).readTextNamed(stored.json));
        waitFor("the upload request", () -> runRequestedSyncs(account) == 1);

        // A new change after the auto-save gives back unsaved changes to ask about.
        page.action("changed");
        idle();
        editor.onBackPressed();
        idle();
        ThemedDialog dialog = (ThemedDialog) editor.getSupportFragmentManager().findFragmentByTag("ThemedDialog");
        assertEquals("Leave the draft without saving your changes?", dialog.text.getText().toString());
        // The negative button leaves without saving, and the editor still goes home and releases
        // the lock.
        dialog.negative.performClick();
        waitFor("home", () -> editor.isFinishing());
        assertTrue(Shadows.shadowOf(editor).getNextStartedActivity().getComponent().getClassName().endsWith("MainActivity"));
        assertFalse(row(ExpandedDraftView.uri, "draft-1", MediaEntry::new).locked);
    }

    @Test
    public void backDialogSaveStoresUploadsAndGoesHome() {
        signInAndSync();
        DraftEditorActivity editor = openDraft("draft-1").get();
        DraftEditorBridge page = bridge(editor);
        page.action("changed");
        idle();
        editor.onBackPressed();
        idle();
        ((ThemedDialog) editor.getSupportFragmentManager().findFragmentByTag("ThemedDialog")).positive.performClick();
        idle();
        page.saveJson("{\"inspector\":\"Dan\"}");
        waitFor("home", () -> editor.isFinishing());
        MediaEntry stored = row(ExpandedDraftView.uri, "draft-1", MediaEntry::new);
        assertEquals("{\"inspector\":\"Dan\"}", new JsonStorage(context).readTextNamed(stored.json));
        assertFalse(stored.locked);
        assertEquals(1, runRequestedSyncs(account));
    }

    @Test
    public void backWithoutChangesUnlocksAndGoesHome() {
        signInAndSync();
        DraftEditorActivity editor = openDraft("draft-1").get();
        // The lock is set after opening rather than at once. Waiting for it first keeps the unlock
        // check below from passing before the lock ever happened.
        waitFor("the lock", () -> row(ExpandedDraftView.uri, "draft-1", MediaEntry::new).locked);
        editor.onBackPressed();
        waitFor("the unlock", () -> !row(ExpandedDraftView.uri, "draft-1", MediaEntry::new).locked && editor.isFinishing());
        assertTrue(Shadows.shadowOf(editor).getNextStartedActivity().getComponent().getClassName().endsWith("MainActivity"));
    }

    @Test
    public void autoSaveIntervalIsInSecondsAndOffBelowAMinute() {
        signInAndSync();
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        // The interval is stored as a string of seconds. At 30, which is under a minute, the
        // editor creates no timer; at 120 it runs every 120 × 1000 = 120000 ms.
        prefs.edit().putString("preference_auto_save_interval", "30").commit();
        assertEquals(null, openDraft("draft-1").get().editorFragment.autoSaveTimer);
        prefs.edit().putString("preference_auto_save_interval", "120").commit();
        assertEquals(120000, openDraft("draft-1").get().editorFragment.autoSaveTimer.interval);
    }
}
