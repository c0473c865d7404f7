/*
 * Builds platform Tag objects that tests can use without NFC hardware. The NDEF extras bundle
 * describes the stored message and the tag's mode. A dynamic proxy plays the tag service: it
 * records every NDEF write in the shared written list and answers the presence and writability
 * checks. Helpers switch NFC on for the test context, build text or uri messages, and read the
 * text back out of a text record.
 */
package app.nfc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.INfcTag;
import android.nfc.NfcAdapter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.os.Bundle;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** NFC tags as the platform hands them over: NDEF tags with a message, and what gets written to them. */
public final class NfcTags {
    private static final int NDEF = 6; // TagTechnology.NDEF

    /** The messages written to the tags made here. */
    public static final List<NdefMessage> written = new ArrayList<>();

    private NfcTags() {
    }

    /** A device with NFC, switched on. */
    public static void enableNfc(Context context) {
        // Sets all three of the system feature, the hardware flag and the adapter state, so code
        // that checks any of them sees NFC on.
        Shadows.shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        Shadows.shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(true);
    }

    /**
     * A single text record with the language code "en", which textOf reads back.
     */
    public static NdefMessage text(String text) {
        return new NdefMessage(NdefRecord.createTextRecord("en", text));
    }

    public static NdefMessage uri(String uri) {
        return new NdefMessage(NdefRecord.createUri(uri));
    }

    /** An NDEF tag holding the message (or none); writable unless readOnly. */
    public static Tag ndef(NdefMessage message, boolean readOnly) {
        Bundle extras = new Bundle();
        extras.putParcelable("ndefmsg", message);
        extras.putInt("ndefmaxlength", 1024);
        extras.putInt("ndefcardstate", readOnly ? 1 : 2); // Ndef.NDEF_MODE_READ_ONLY / READ_WRITE
        extras.putInt("ndeftype", 2);
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[]{INfcTag.class},
                (self, method, args) -> {
                    // Any method not named here answers 0, false or null according to its return
                    // type, so calls the tests do not care about still return.
                    switch (method.getName()) {
                        case "ndefWrite":
                            // The message is the second argument. Every tag made here adds to the
                            // same static list, which this class never empties.
                            written.add((NdefMessage) args[1]);
                            return 0;
                        case "isNdef":
                        case "isPresent":
                        case "isTagUpToDate":
                            return true;
                        case "ndefIsWritable":
                            return !readOnly;
                        default:
                            Class<?> type = method.getReturnType();
                            return type == int.class ? 0 : type == boolean.class ? false : null;
                    }
                });
        // One technology, NDEF, with its extras at the same index in the bundle array.
        Tag tag = new Tag(new byte[]{1, 2, 3, 4}, new int[]{NDEF}, new Bundle[]{extras}, 1, 1L, service);
        // Robolectric's shadow connects a tag technology without telling the tag, so a write would
        // find it unconnected: the tag comes connected to NDEF.
        tag.setConnectedTechnology(NDEF);
        return tag;
    }

    public static String textOf(NdefMessage message) {
        byte[] payload = message.getRecords()[0].getPayload();
        // In the NFC text record layout, the first payload byte holds the language code length in
        // its low six bits. For "en" that length is 2, so the text starts at byte 3 and runs to
        // the end.
        int languageLength = payload[0] & 0x3f;
        return new String(payload, 1 + languageLength, payload.length - 1 - languageLength, StandardCharsets.UTF_8);
    }
}
