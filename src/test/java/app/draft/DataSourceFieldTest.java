/*
 * Tests the draft editor's data source fields. A call from the page through DraftEditorBridge
 * makes the editor start DataSourceActivity for a result, and the test builds that activity from
 * the started intent. The activity picks an item by tap, barcode or NFC tag, and its result goes
 * back to the editor. Each test ends on the JavaScript callback the editor runs with the picked
 * item's JSON under the page's callbackId. openEditor, started, answer, lastScript and the other
 * helpers come from EditorFieldTestBase.
 */
package app.draft;

import android.Manifest;
import android.content.Intent;
import android.nfc.NfcAdapter;

import androidx.recyclerview.widget.RecyclerView;

import app.bridge.request.DraftEditorBridge;
import app.nfc.NfcTags;

import com.ixtadex.inspect4all.editor.draft.datasource.DataSourceActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import testing.Screen;

import static org.junit.Assert.assertEquals;

public class DataSourceFieldTest extends EditorFieldTestBase {
    /**
     * The item's JSON as the callback must carry it; all three ways of picking end on this same
     * item.
     */
    private static final String TOWN_HALL =
            "{\"name\":\"Town hall\",\"address\":{\"street\":\"Market\",\"number\":\"1\",\"city\":\"Springfield\"},\"year\":1902}";

    /**
     * Checks that the request carries the page's data source id and the editor's form id, then
     * starts the screen from that very intent. idle lets the screen's first loading run.
     */
    private DataSourceActivity search(ShadowActivity.IntentForResult request) {
        assertEquals(DataSourceActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("ds-1", request.intent.getStringExtra("datasource"));
        assertEquals("form-1", request.intent.getStringExtra("form"));
        DataSourceActivity screen = Robolectric.buildActivity(DataSourceActivity.class, request.intent).setup().get();
        idle();
        return screen;
    }

    private void finish(ShadowActivity.IntentForResult request, DataSourceActivity screen) {
        // The result is read only once the screen is finishing, then handed to the editor as if
        // the system had delivered it.
        waitFor("the pick", screen::isFinishing);
        answer(request, Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
    }

    @Test
    public void getDatasourceDataAnswersThePickedItemsData() {
        DraftEditorBridge bridge = openEditor();
        bridge.getDatasourceData("{\"callbackId\":\"building-1\",\"datasourceId\":\"ds-1\"}");
        idle();
        ShadowActivity.IntentForResult request = started();
        // A plain getDatasourceData call asks for a text search.
        assertEquals(DataSourceActivity.SearchMode.Search, request.intent.getSerializableExtra("search"));
        DataSourceActivity screen = search(request);
        RecyclerView list = screen.findViewById(R.id.dataSourcesRecyclerView);
        waitFor("the items", () -> list.getChildCount() > 0);
        assertEquals("Town hall", Screen.texts(list.getChildAt(0)).split("\n")[0]);
        list.getChildAt(0).performClick();
        finish(request, screen);
        assertEquals("DraftController.Callback('building-1', " + TOWN_HALL + ");", lastScript());
    }

    /** Without NFC the scan request goes straight to the barcode scanner. */
    @Test
    public void getDatasourceDataWithScanSearchesTheScannedCode() {
        DraftEditorBridge bridge = openEditor();
        // The camera permission is granted before the call, ahead of the barcode path.
        grant(Manifest.permission.CAMERA);
        bridge.getDatasourceDataWithScan("{\"callbackId\":\"building-2\",\"datasourceId\":\"ds-1\"}");
        idle();
        ShadowActivity.IntentForResult request = started();
        assertEquals(DataSourceActivity.SearchMode.SearchWithBarcode, request.intent.getSerializableExtra("search"));
        DataSourceActivity screen = search(request);
        ShadowActivity.IntentForResult scan = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        // The scanner's answer is faked with RESULT_OK (-1) and the code in SCAN_RESULT; the
        // screen searches for that code and finishes with the matching item.
        Shadows.shadowOf(screen).receiveResult(scan.intent, -1, new Intent().putExtra("SCAN_RESULT", "bld-1"));
        finish(request, screen);
        assertEquals("DraftController.Callback('building-2', " + TOWN_HALL + ");", lastScript());
    }

    /** With NFC on, a sheet offers both; NFC searches with the text of the tag held to the phone. */
    @Test
    public void scanSheetsNfcChoiceSearchesTheTagsText() {
        // NFC is switched on before the editor opens, so the scan call shows the choice sheet
        // instead of starting the search at once.
        NfcTags.enableNfc(context);
        DraftEditorBridge bridge = openEditor();
        bridge.getDatasourceDataWithScan("{\"callbackId\":\"building-3\",\"datasourceId\":\"ds-1\"}");
        idle();
        ScanSheetFragment sheet = (ScanSheetFragment) editor.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ScanSheetFragment).findFirst().orElseThrow(AssertionError::new);
        sheet.requireView().findViewById(R.id.scanNfcView).performClick();
        idle();
        ShadowActivity.IntentForResult request = started();
        assertEquals(DataSourceActivity.SearchMode.SearchWithNfc, request.intent.getSerializableExtra("search"));
        DataSourceActivity screen = search(request);
        // An NDEF tag holding the text record "Town hall" is delivered through the device's
        // adapter, and the screen searches for that text.
        Shadows.shadowOf(NfcAdapter.getDefaultAdapter(screen)).dispatchTagDiscovered(NfcTags.ndef(NfcTags.text("Town hall"), false));
        finish(request, screen);
        assertEquals("DraftController.Callback('building-3', " + TOWN_HALL + ");", lastScript());
    }
}
