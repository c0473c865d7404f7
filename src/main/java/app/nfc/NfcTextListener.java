/*
 * Adapts NdefReadTask.Listener by decoding the record as text and passing it to the callback.
 */
package app.nfc;

import android.nfc.NdefRecord;

import app.helpers.AppHelper;

import java.io.UnsupportedEncodingException;

public final class NfcTextListener implements NdefReadTask.Listener {

  public final NfcTextCallback callback;

  public NfcTextListener(NfcTextCallback callback) {
    this.callback = callback;
  }

  @Override public final void onRecordRead(NdefRecord record) {
    NfcTextCallback textCallback = callback;
    try {
      // If the encoding is not supported, the callback is not called at all.
      textCallback.onText(AppHelper.readNdefText(record));
    } catch (UnsupportedEncodingException e) { // ignored
    }
  }
}
