/*
 * Tests requesting a draft by a code typed in, a code read from an NFC tag, or a code scanned as a
 * QR code. Each path starts from the scan menu item, picks an option in OptionsDialog and
 * continues in DraftRequestDialog. The request then passes through syncs that the test runs one at
 * a time with runRequestedSyncs, reading the requested sync type from the ContentResolver shadow.
 * It ends when DraftEditorActivity is started with the draft as a parcelable extra, or when the
 * dialog shows an error.
 */
package com.ixtadex.inspect4all.installed.main;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import app.cache.entity.DraftEntity;

import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.installed.main.fragment.DraftRequestDialog;
import com.ixtadex.inspect4all.installed.main.fragment.OptionsDialog;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import testing.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DraftRequestTest extends MainAppTest {

    @Test
    public void aCodeEnteredByHandOpensTheRequestedDraft() {
        MainActivity main = startMain();
        // Runs the syncs the main screen asked for on start, so the next requested type is the one
        // the dialog asks for.
        runRequestedSyncs(account);
        DraftRequestDialog dialog = chooseScanOption(main, "Enter a code");
        dialog.manualInput.setText("req-vehicle");
        dialog.open.performClick();
        idle();
        // The code first asks for sync type 26. Once that runs, the server has recorded the
        // request with a draft id. The next sync asked for is type 25, after which the editor
        // opens with that draft.
        assertEquals(26, requestedSyncType());
        runRequestedSyncs(account);
        String draftId = server.draftRequests().get(0).get("draftId").getAsString();
        assertEquals(25, requestedSyncType());
        runRequestedSyncs(account);
        assertEquals(draftId, openedDraft(main).uniqueId);
        assertTrue(server.draft(draftId) != null);
    }

    @Test
    public void anNfcTagAndThenAQrCodeEachOpenTheirDraft() throws Exception {
        // Signs in and builds the activity by hand to keep its controller, which delivers the tag
        // through newIntent.
        account = signIn();
        sync(account, 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        runRequestedSyncs(account);

        DraftRequestDialog dialog = chooseScanOption(main, "Read an NFC tag");
        assertTrue(text(dialog), text(dialog).contains(main.getString(R.string.draftrequest_nfc_scan_message)));
        // The tag arrives as a new intent to the running activity, carrying the tag under
        // EXTRA_TAG.
        controller.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, ndefTag("https://app.example/nl/app/draftrequest/req-vehicle")));
        // waitingForSync turns true once the dialog has read the tag's URI. The two sync runs that
        // follow take the request through to the editor.
        waitFor("tag read", () -> dialog.waitingForSync);
        runRequestedSyncs(account);
        runRequestedSyncs(account);
        assertEquals("Vehicle check", openedDraft(main).name);

        // Granted up front so the QR option starts the scanner rather than asking for the camera.
        Shadows.shadowOf(main.getApplication()).grantPermissions("android.permission.CAMERA");
        chooseScanOption(main, "Scan a QR code");
        Intent scan = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // The scanner's result extras: the scanned text and its format.
        Shadows.shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent()
                .putExtra("SCAN_RESULT", "req-building").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        idle();
        runRequestedSyncs(account);
        runRequestedSyncs(account);
        assertEquals("Building inspection", openedDraft(main).name);
        // One request per draft, two in all.
        assertEquals(2, server.draftRequests().size());
    }

    @Test
    public void anUnknownCodeSaysSo() {
        MainActivity main = startMain();
        DraftRequestDialog dialog = chooseScanOption(main, "Enter a code");
        dialog.manualInput.setText("nope");
        dialog.open.performClick();
        idle();
        runRequestedSyncs(account);
        assertTrue(text(dialog), text(dialog).contains(main.getString(R.string.error_draft_notfound)));
        // No editor is started for the unknown code.
        assertEquals(null, Shadows.shadowOf(main).getNextStartedActivity());
    }

    private DraftRequestDialog chooseScanOption(MainActivity main, String option) {
        Shadows.shadowOf(main).clickMenuItem(R.id.app_bar_scan);
        idle();
        OptionsDialog options = (OptionsDialog) main.getSupportFragmentManager().findFragmentByTag("OptionsDialog");
        // Clicks the adapter item whose value equals the option label. An unknown label clicks
        // nothing, and the dialog lookup below then returns null.
        for (int i = 0; i < options.listView.getAdapter().getCount(); i++) {
            if (option.equals(options.listView.getAdapter().getItem(i))) {
                options.listView.performItemClick(null, i, i);
            }
        }
        idle();
        return (DraftRequestDialog) main.getSupportFragmentManager().findFragmentByTag("DraftRequestDialog");
    }

    private int requestedSyncType() {
        // The shadow keeps only the extras of the latest request, so this is the type asked for
        // last. It throws if no sync was requested for the account.
        return ShadowContentResolver.getStatus(account, AUTHORITY).syncExtras.getInt("sync_type");
    }

    private static DraftEntity openedDraft(MainActivity main) {
        // peek leaves the intent queued so the next line can take it.
        waitFor("editor", () -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent editor = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(DraftEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The draft reaches the editor as a parcelable DraftEntity extra.
        return editor.getParcelableExtra("draft");
    }

    private static String text(DraftRequestDialog dialog) {
        return Screen.texts(dialog.getDialog().getWindow().getDecorView());
    }

    /** A tag holding one NDEF URI record, as the NFC service hands it over. */
    private static Tag ndefTag(String uri) throws Exception {
        // The extras Tag reads for its NDEF technology, holding a message with one URI record.
        Bundle ndef = new Bundle();
        ndef.putParcelable("ndefmsg", new NdefMessage(NdefRecord.createUri(uri)));
        ndef.putInt("ndefmaxlength", 1024);
        ndef.putInt("ndefcardstate", 1);
        ndef.putInt("ndeftype", 2);
        // createMockTag is a static Tag method outside the public API, so it is reached by
        // reflection. The id, tech list and extras arrays pair up index by index.
        return (Tag) Tag.class.getMethod("createMockTag", byte[].class, int[].class, Bundle[].class, long.class)
                .invoke(null, new byte[]{1, 2, 3, 4}, new int[]{6}, new Bundle[]{ndef}, 0L);
    }
}
