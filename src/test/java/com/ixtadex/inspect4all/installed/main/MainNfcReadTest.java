/*
 * Checks that an NFC tag read on the main screen opens the draft request dialog with a token taken
 * from the tag. The read helper prepares NFC, signs in, syncs and starts MainActivity, then
 * dispatches one NDEF tag through the shadow NFC adapter. It waits for the dialog fragment by its
 * tag and checks that it was opened as an NFC auto-detect request showing the detection message.
 * Each test then asserts only the token.
 */
package com.ixtadex.inspect4all.installed.main;

import android.nfc.NdefMessage;

import app.nfc.NfcTags;

import com.ixtadex.inspect4all.installed.main.fragment.DraftRequestDialog;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import testing.AppTest;
import testing.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A draft request tag held against the phone on the main screen asks to open that request. */
public class MainNfcReadTest extends AppTest {
    private DraftRequestDialog read(NdefMessage message) {
        // NFC is enabled before the activity is built, so the started activity has an adapter
        // through which the tag can be dispatched.
        NfcTags.enableNfc(context);
        sync(signIn(), 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Shadows.shadowOf(main.nfcAdapter).dispatchTagDiscovered(NfcTags.ndef(message, false));
        // The dialog is not added in the same step as the dispatch, so the test polls for the
        // fragment instead of asserting right away.
        waitFor("the request dialog", () -> main.getSupportFragmentManager().findFragmentByTag("DraftRequestDialog") != null);
        idle();
        DraftRequestDialog dialog = (DraftRequestDialog) main.getSupportFragmentManager().findFragmentByTag("DraftRequestDialog");
        assertEquals(DraftRequestDialog.RequestType.NFC_AUTO_DETECT, dialog.requestType);
        assertTrue(Screen.texts(dialog.getDialog().getWindow().getDecorView())
                .contains(context.getString(R.string.draftrequest_nfc_detected_message)));
        return dialog;
    }

    @Test
    public void aDraftRequestLinkOnATagOffersItsRequest() {
        // The token is the last path segment of the link, so a path ending in
        // /draftrequest/req-building yields req-building.
        DraftRequestDialog dialog = read(NfcTags.uri("https://example.com/mobile/app/draftrequest/req-building"));
        assertEquals("req-building", dialog.requestToken);
    }

    @Test
    public void aLinkWithoutAPathIsIgnoredAndTheNextTagIsRead() {
        NfcTags.enableNfc(context);
        sync(signIn(), 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Neither a link without a path nor a mailto link yields a request, so neither opens a
        // dialog and reading goes on to the next tag.
        Shadows.shadowOf(main.nfcAdapter).dispatchTagDiscovered(NfcTags.ndef(NfcTags.uri("https://example.com"), false));
        Shadows.shadowOf(main.nfcAdapter).dispatchTagDiscovered(NfcTags.ndef(NfcTags.uri("mailto:info@example.com"), false));
        // the tags are read one after the other, so the request of the last one shows after the others were handled
        Shadows.shadowOf(main.nfcAdapter).dispatchTagDiscovered(NfcTags.ndef(NfcTags.text("req-vehicle"), false));
        waitFor("the request dialog", () -> main.getSupportFragmentManager().findFragmentByTag("DraftRequestDialog") != null);
        assertEquals("req-vehicle", ((DraftRequestDialog) main.getSupportFragmentManager().findFragmentByTag("DraftRequestDialog")).requestToken);
    }

    @Test
    public void aTextTagIsTakenAsTheToken() {
        // A plain text record is used unchanged as the token.
        DraftRequestDialog dialog = read(NfcTags.text("req-vehicle"));
        assertEquals("req-vehicle", dialog.requestToken);
    }
}
