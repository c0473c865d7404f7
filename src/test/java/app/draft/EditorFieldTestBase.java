/*
 * Gives field tests an editor opened on form-1, plus helpers to answer the screens it starts.
 * openEditor must run first: it signs in, syncs, reads the form's row, builds the activity and
 * stores it in editor. started, answer and lastScript all read that field. The bridge it returns
 * is the editor fragment's web controller, and the tests call it as the page would.
 */
package app.draft;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import app.bridge.request.DraftEditorBridge;
import app.data.view.ExpandedFormView;
import app.model.PositionEntry;

import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import testing.AppTest;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Opens the editor on form-1 after sign-in and a full sync, as the forms list does, and answers
 * the screens the page's field requests start.
 */
public abstract class EditorFieldTestBase extends AppTest {
    protected Account account;
    protected DraftEditorActivity editor;

    protected DraftEditorBridge openEditor() {
        account = signIn();
        sync(account, 1); // SYNC_ALL
        PositionEntry form;
        try (Cursor c = context.getContentResolver().query(ExpandedFormView.uri, null,
                "unique_identifier=?", new String[]{"form-1"}, null)) {
            // The test fails here if the sync did not bring form-1.
            assertTrue(c.moveToFirst());
            form = new PositionEntry(c);
        }
        editor = Robolectric.buildActivity(DraftEditorActivity.class,
                DraftEditorActivity.createFormIntent(context, form)).setup().get();
        idle();
        return editor.editorFragment.webController;
    }

    protected static void grant(String... permissions) {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The screen the app started for a result; the test answers it with {@link #answer}. */
    protected ShadowActivity.IntentForResult started() {
        // Takes the next started-for-result entry off the shadow's queue, so each call returns a
        // newer request. When the queue is empty, the assertion fails the test.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull("nothing was started for a result", started);
        return started;
    }

    protected void answer(ShadowActivity.IntentForResult request, int resultCode, Intent data) {
        Shadows.shadowOf(editor).receiveResult(request.intent, resultCode, data);
        // Idles after delivering the result, so the editor's handling, and any script it
        // evaluates, has run before the test checks.
        idle();
    }

    protected String lastScript() {
        // Reads the last script evaluated on the editor's web view, which is where the answers to
        // the page appear; it is null before any script.
        return Shadows.shadowOf(editor.editorFragment.webController.webView).getLastEvaluatedJavascript();
    }

    protected static final int OK = Activity.RESULT_OK;
    protected static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
}
