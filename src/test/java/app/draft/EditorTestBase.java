/*
 * Shared setup for editor tests. signInAndSync fills the account and local data, row reads one
 * entity by unique identifier, and openForm or openDraft build the activity from that row. The
 * WebView helpers then read what the app sent to a page: its loaded HTML, the appSettings embedded
 * in it, and the last evaluated script.
 */
package app.draft;

import android.accounts.Account;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.WebView;

import app.bridge.request.DraftEditorBridge;
import app.data.view.ExpandedDraftView;
import app.data.view.ExpandedFormView;
import app.model.MediaEntry;
import app.model.PositionEntry;

import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import testing.AppTest;

import static org.junit.Assert.assertTrue;

/** Signs in, syncs everything, and opens the editor with the intents the forms and drafts lists build. */
public abstract class EditorTestBase extends AppTest {
    protected Account account;

    protected void signInAndSync() {
        account = signIn();
        sync(account, 1); // SYNC_ALL: forms, their versions' edit and final pages, drafts
    }

    /**
     * Queries by unique_identifier and maps the first row with the given constructor, failing the
     * test when no row exists. The cursor closes right after make runs, so make must take what it
     * needs from the cursor at once.
     */
    protected <T> T row(Uri uri, String id, java.util.function.Function<Cursor, T> make) {
        try (Cursor c = context.getContentResolver().query(uri, null, "unique_identifier=?", new String[]{id}, null)) {
            assertTrue("no row " + id, c.moveToFirst());
            return make.apply(c);
        }
    }

    protected ActivityController<DraftEditorActivity> openForm(String formId) {
        PositionEntry form = row(ExpandedFormView.uri, formId, PositionEntry::new);
        return open(DraftEditorActivity.createFormIntent(context, form));
    }

    protected ActivityController<DraftEditorActivity> openDraft(String draftId) {
        MediaEntry draft = row(ExpandedDraftView.uri, draftId, MediaEntry::new);
        return open(DraftEditorActivity.createDraftIntent(context, draft));
    }

    private ActivityController<DraftEditorActivity> open(android.content.Intent intent) {
        // setup runs the activity through create, start and resume, and the idle after it drains
        // queued work before the test continues.
        ActivityController<DraftEditorActivity> controller = Robolectric.buildActivity(DraftEditorActivity.class, intent).setup();
        idle();
        return controller;
    }

    protected static WebView webView(DraftEditorActivity activity, int id) {
        return activity.findViewById(id);
    }

    /** The object the page sees as window.android. */
    protected static DraftEditorBridge bridge(DraftEditorActivity activity) {
        return (DraftEditorBridge) Shadows.shadowOf(webView(activity, R.id.draft_editor_web_view)).getJavascriptInterface("android");
    }

    protected static String loadedPage(WebView web) {
        // Returns the data of the last loadDataWithBaseURL call, the call through which the pages
        // here are loaded.
        return Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Returns the text between "var appSettings = " and the next ";</script>", for example the
     * {"isNew": false, ...} object the tests compare. The loaded page must contain both markers.
     */
    protected static String appSettings(WebView web) {
        String page = loadedPage(web);
        int start = page.indexOf("var appSettings = ") + "var appSettings = ".length();
        return page.substring(start, page.indexOf(";</script>", start));
    }

    protected static String lastScript(WebView web) {
        return Shadows.shadowOf(web).getLastEvaluatedJavascript();
    }
}
