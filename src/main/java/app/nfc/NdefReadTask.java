/*
 * Reads an NFC tag's cached NDEF message off the UI thread and returns its first well-known URI or
 * text record. When such a record exists, it goes to the Listener on the UI thread.
 */
package app.nfc;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.AsyncTask;

import java.util.Arrays;

public class NdefReadTask extends AsyncTask<Tag, Void, NdefRecord> {

  public Listener listener;

  public NdefReadTask(Listener listener) {
    this.listener = listener;
  }

  @Override public NdefRecord doInBackground(Tag... tags) {
    // Only the first tag passed to execute is read.
    Tag tag = tags[0];
    Ndef ndef = Ndef.get(tag);
    if (ndef == null) {
      return null;
    }
    // The cached message is the one captured when the tag was discovered, so no tag I/O happens
    // here.
    NdefMessage message = ndef.getCachedNdefMessage();
    if (message == null) {
      return null;
    }
    NdefRecord[] records = message.getRecords();
    // The first qualifying record wins. A message with no such record yields null.
    for (NdefRecord record : records) { // currently only WKT URI, or WKT TEXT is supported
      if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN) {
        if (Arrays.equals(record.getType(), NdefRecord.RTD_URI)
            || Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
          return record;
        }
      }
    }
    return null;
  }

  @Override public void onPostExecute(NdefRecord record) {
    // A null result (no NDEF, no message or no match) dispatches nothing.
    if (record != null) {
      listener.onRecordRead(record);
    }
  }

  public interface Listener {

    /**
     * Called to dispatch the read record once present.
     */
    void onRecordRead(NdefRecord record);
  }
}
