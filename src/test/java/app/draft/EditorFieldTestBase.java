package app.draft;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import app.bridge.request.DraftEditorBridge;
import app.data.view.ExpandedFormView;
import app.deeplink2.DraftLocator;
import app.model.PositionEntry;

import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;

import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Map;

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

    /** FileProvider keeps the paths of the first test's cache directory in a static. */
    @Before
    public void clearFileProviderPaths() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * ButterKnife's click debounce is a static flag that a posted runnable sets again; a test that
     * ends before it runs leaves clicks off for the next test (also another class's).
     */
    @Before
    @After
    public void allowClicks() throws Exception {
        enableClicks();
    }

    public static void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** The location and address helpers are kept in statics that outlive one test. */
    @After
    public void clearLocationCache() {
        DraftLocator.controllerCache = null;
        DraftLocator.draftRepository = null;
        DraftLocator.preferencesHolder = null;
    }

    protected DraftEditorBridge openEditor() {
        account = signIn();
        sync(account, 1); // SYNC_ALL
        PositionEntry form;
        try (Cursor c = context.getContentResolver().query(ExpandedFormView.uri, null,
                "unique_identifier=?", new String[]{"form-1"}, null)) {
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
        ShadowActivity.IntentForResult started = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull("nothing was started for a result", started);
        return started;
    }

    protected void answer(ShadowActivity.IntentForResult request, int resultCode, Intent data) {
        Shadows.shadowOf(editor).receiveResult(request.intent, resultCode, data);
        idle();
    }

    protected String lastScript() {
        return Shadows.shadowOf(editor.editorFragment.webController.webView).getLastEvaluatedJavascript();
    }

    protected static final int OK = Activity.RESULT_OK;
    protected static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
}
