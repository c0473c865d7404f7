/*
 * Receives the decoded text of an NFC text record.
 */
package app.nfc;

public interface NfcTextCallback {

  void onText(String text);
}
