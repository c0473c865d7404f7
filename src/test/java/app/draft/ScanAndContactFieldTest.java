/*
 * Drives the editor page's barcode and e-mail requests through the bridge and checks the
 * JavaScript callback that each one produces. Each test opens the editor and grants the permission
 * it needs, then calls the bridge with a callback id. It then lets the main looper run so the
 * bridge can start its activity, answers that started intent, and reads the last evaluated script.
 * The nested provider stands in for the contacts authority, so the picked uri resolves to a single
 * address row.
 */
package app.draft;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.bridge.request.DraftEditorBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class ScanAndContactFieldTest extends EditorFieldTestBase {

    /** The phone's contacts: one e-mail row per uri the test adds. */
    public static class Contacts extends ContentProvider {
        /**
         * Keyed by the full row uri handed back to the picker. It is static so that the provider
         * instance Robolectric creates and the test see the same rows.
         */
        static final Map<Uri, String> emails = new HashMap<>();

        /**
         * Ids follow the map's size, so the first address added gets the e-mail content uri with
         * id 1 appended.
         */
        static Uri add(String email) {
            Uri uri = ContentUris.withAppendedId(ContactsContract.CommonDataKinds.Email.CONTENT_URI, emails.size() + 1);
            emails.put(uri, email);
            return uri;
        }

        /**
         * Ignores projection, selection and order. A known uri yields a one-row cursor with the
         * address column, and any other uri yields an empty cursor with that column.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS});
            if (emails.containsKey(uri)) {
                cursor.addRow(new Object[]{emails.get(uri)});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void getBarcodeAnswersTheScannedText() {
        DraftEditorBridge bridge = openEditor();
        // Granted before the request, so the bridge can start the scan without first asking for
        // the camera.
        grant(Manifest.permission.CAMERA);
        bridge.getBarcode("barcode-1");
        idle();
        ShadowActivity.IntentForResult scan = started();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        answer(scan, OK, new Intent().putExtra("SCAN_RESULT", "it's 4711"));
        // The single quote in the scanned text comes back backslash-escaped, so it cannot end the
        // quoted JavaScript argument early.
        assertEquals("DraftController.Callback('barcode-1', 'it\\'s 4711');", lastScript());

        // a multi-line code, such as a vCard QR code, keeps the script on one line
        bridge.getBarcode("barcode-2");
        idle();
        answer(started(), OK, new Intent().putExtra("SCAN_RESULT", "BEGIN:VCARD\nFN:Anna\r\nEND:VCARD"));
        // \n and \r become two-character escapes, so the whole callback stays one statement on one
        // line.
        assertEquals("DraftController.Callback('barcode-2', 'BEGIN:VCARD\\nFN:Anna\\r\\nEND:VCARD');", lastScript());
    }

    /** A scan that is one JSON value reaches the page compacted; JSON with text after it stays raw. */
    @Test
    public void scannedJsonIsCompacted() {
        DraftEditorBridge bridge = openEditor();
        grant(Manifest.permission.CAMERA);
        bridge.getBarcode("barcode-1");
        idle();
        answer(started(), OK, new Intent().putExtra("SCAN_RESULT", "{ \"a\" : 1 }"));
        // The spaces inside the object are dropped: { "a" : 1 } arrives as {"a":1}.
        assertEquals("DraftController.Callback('barcode-1', '{\"a\":1}');", lastScript());
        bridge.getBarcode("barcode-2");
        idle();
        // The trailing " x" makes this more than a single JSON value, so the text is passed on
        // unchanged.
        answer(started(), OK, new Intent().putExtra("SCAN_RESULT", "{\"a\":1} x"));
        assertEquals("DraftController.Callback('barcode-2', '{\"a\":1} x');", lastScript());
    }

    @Test
    public void getEmailAnswersThePickedContactsAddress() {
        DraftEditorBridge bridge = openEditor();
        grant(Manifest.permission.READ_CONTACTS);
        bridge.getEmail("email-1");
        idle();
        ShadowActivity.IntentForResult pick = started();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Email.CONTENT_URI, pick.intent.getData());
        // Registered after the picker has started and before the answer, which is when the bridge
        // reads the picked uri.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Uri picked = Contacts.add("anna@example.com");
        answer(pick, OK, new Intent().setData(picked));
        assertEquals("DraftController.Callback('email-1', 'anna@example.com');", lastScript());
    }
}
