/*
 * Carries the ActivityHolder that NFC consumers use to reach the activity.
 */
package app.nfc;

import app.main.dialogs.ActivityHolder;

public final class NfcContext implements NfcTarget {

  public final ActivityHolder owner;

  public NfcContext(ActivityHolder owner) {
    this.owner = owner;
  }
}
