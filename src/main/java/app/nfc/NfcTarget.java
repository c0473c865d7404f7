/*
 * Marker type for objects that NFC results are delivered to.
 */
package app.nfc;

public interface NfcTarget {

}
