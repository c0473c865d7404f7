/*
 * Writes a token from the NFC write screen to simulated NDEF tags and checks what NfcTags records
 * as written. Each test builds the screen fresh and fills the token field, either from a QR scan
 * result or by typing. It then presents a tag through the shadow NFC adapter and reads both the
 * fragment's write status and the status text shown.
 */
package com.ixtadex.inspect4all.installed.nfc;

import android.Manifest;
import android.content.Intent;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.widget.EditText;

import app.nfc.NfcTags;

import com.google.zxing.integration.android.IntentIntegrator;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import testing.AppTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Writing a draft request token to an NFC tag, from the main screen's menu. */
public class NfcWriteTest extends AppTest {
    private NFCWriteActivity screen;

    @Before
    public void openScreen() throws Exception {
        // NfcTags.written is static and outlives a single test, so it is emptied before each one.
        NfcTags.written.clear();
        NfcTags.enableNfc(context);
        screen = Robolectric.buildActivity(NFCWriteActivity.class).setup().get();
        idle();
    }

    /**
     * Dispatches the tag as if it had come near the device, then idles so the write and the status
     * update finish before the caller asserts.
     */
    private void present(Tag tag) {
        Shadows.shadowOf(screen.nfcAdapter).dispatchTagDiscovered(tag);
        idle();
    }

    @Test
    public void scannedTokenIsWrittenAsText() {
        // The camera permission is granted first, so the scan button goes straight to starting the
        // scanner for a result.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.nfc_scan_qr_barcode).performClick();
        ShadowActivity.IntentForResult scan = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        // -1 is Activity.RESULT_OK, and SCAN_RESULT carries the scanned text that the screen puts
        // into the token field.
        Shadows.shadowOf(screen).receiveResult(scan.intent, -1, new Intent().putExtra("SCAN_RESULT", "demo-form-token"));
        assertEquals("demo-form-token", ((EditText) screen.findViewById(R.id.nfc_input_token)).getText().toString());
        // The false flag gives a writable tag; the read-only test passes true.
        present(NfcTags.ndef(null, false));
        assertEquals(1, NfcTags.written.size());
        assertEquals("demo-form-token", NfcTags.textOf(NfcTags.written.get(0)));
        assertEquals(NFCWriteFragment.WriteStatus.DONE, screen.fragment.status);
        assertTrue(text(screen).contains(context.getString(R.string.view_nfc_write_status_success)));
    }

    @Test
    public void aUrlIsWrittenAsUri() {
        ((EditText) screen.findViewById(R.id.nfc_input_token)).setText("https://example.com/x/app/draftrequest/demo-form-token");
        present(NfcTags.ndef(null, false));
        // A URL token is written as a URI record rather than as text.
        NdefRecord record = NfcTags.written.get(0).getRecords()[0];
        assertArrayEquals(NdefRecord.RTD_URI, record.getType());
        assertEquals("https://example.com/x/app/draftrequest/demo-form-token", record.toUri().toString());
    }

    @Test
    public void withoutTokenNothingIsWrittenAndTheFieldSaysSo() {
        // An empty token field means the tag is left untouched, the field shows an error and the
        // status stays AWAIT.
        present(NfcTags.ndef(null, false));
        assertTrue(NfcTags.written.isEmpty());
        assertNotNull(((EditText) screen.findViewById(R.id.nfc_input_token)).getError());
        assertEquals(NFCWriteFragment.WriteStatus.AWAIT, screen.fragment.status);
    }

    @Test
    public void aReadOnlyTagFails() {
        ((EditText) screen.findViewById(R.id.nfc_input_token)).setText("demo-form-token");
        // A read-only tag makes the write fail, so nothing is recorded and the status becomes
        // FAILED.
        present(NfcTags.ndef(null, true));
        assertTrue(NfcTags.written.isEmpty());
        assertEquals(NFCWriteFragment.WriteStatus.FAILED, screen.fragment.status);
        assertTrue(text(screen).contains(context.getString(R.string.view_nfc_write_status_failed)));
    }
}
