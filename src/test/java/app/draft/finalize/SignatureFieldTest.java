/*
 * Brings a draft to the finalize view and checks its signature pad. The page requests a signature
 * through the bridge, and a dialog fragment with an ink view opens. Confirming returns the drawing
 * to that page as a base64 PNG data url, while deleting or closing sends nothing. The finalize
 * view has its own bridge, so scripts are read from that bridge's web view rather than the
 * editor's.
 */
package app.draft.finalize;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import app.bridge.request.DraftEditorBridge;
import app.draft.EditorFieldTestBase;

import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The finalize view's signature field: the page asks, the user signs on the pad. */
public class SignatureFieldTest extends EditorFieldTestBase {
    /**
     * Validates the draft, reports it valid and saves its JSON, in that order, which is the path
     * from the editor to the finalize view. The wait covers the switch of views happening
     * asynchronously.
     */
    private DraftEditorBridge finalizeView() {
        DraftEditorBridge bridge = openEditor();
        editor.editorFragment.validateDraft();
        idle();
        bridge.isValid(true);
        idle();
        bridge.saveJson("{\"inspector\":\"Ann\"}");
        waitFor("the finalize view", () -> editor.finalizeFragment.isVisible());
        return editor.finalizeFragment.webHost;
    }

    private SignatureDialogFragment pad(DraftEditorBridge bridge) {
        bridge.getSignatureImage("signature-1");
        idle();
        return (SignatureDialogFragment) editor.getSupportFragmentManager().findFragmentByTag("SignatureDialog");
    }

    /**
     * A down, move and up sequence lasting 40 ms, drawing one stroke from (10,10) to (90,40) so
     * the pad holds ink.
     */
    private static void sign(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 30, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 90, 40, 0));
    }

    private static String script(DraftEditorBridge bridge) {
        return Shadows.shadowOf(bridge.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void confirmedSignatureAnswersThePageWithTheImage() {
        DraftEditorBridge bridge = finalizeView();
        SignatureDialogFragment dialog = pad(bridge);
        assertEquals(View.VISIBLE, dialog.textView.getVisibility());
        sign(dialog.inkView);
        assertEquals("drawing hides the hint", View.GONE, dialog.textView.getVisibility());
        dialog.getDialog().findViewById(R.id.signature_confirm).performClick();
        idle();
        assertFalse(dialog.isAdded());
        String prefix = "DraftController.Callback('signature-1', 'data:image/png;base64,";
        assertTrue(script(bridge), script(bridge).startsWith(prefix));
        // The base64 part sits between the prefix and the closing "');", which is the last three
        // characters of the script.
        byte[] png = Base64.decode(script(bridge).substring(prefix.length(), script(bridge).length() - 3), Base64.NO_WRAP);
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        // Only upper bounds are checked, so the image may be scaled down but never exceeds 450 by
        // 300.
        assertTrue("fits 450x300", image.getWidth() <= 450 && image.getHeight() <= 300);
    }

    @Test
    public void closedPadAnswersNothingAndDeleteShowsTheHintAgain() {
        DraftEditorBridge bridge = finalizeView();
        // Taken before the pad opens, so an unchanged script afterwards shows that closing sent no
        // callback.
        String before = script(bridge);
        SignatureDialogFragment dialog = pad(bridge);
        sign(dialog.inkView);
        dialog.getDialog().findViewById(R.id.signature_delete).performClick();
        assertEquals(View.VISIBLE, dialog.textView.getVisibility());
        dialog.getDialog().findViewById(R.id.signature_close).performClick();
        idle();
        assertFalse(dialog.isAdded());
        assertEquals(before, script(bridge));
    }
}
