/*
 * Consumer bound to a matched NFC draft-request URI that opens the draft request dialog.
 */
package app.nfc;

import com.ixtadex.inspect4all.installed.main.fragment.DraftRequestDialog;

import java.util.List;

public final class DraftRequestConsumer implements java.util.function.Consumer {

  public final NfcTarget target;

  public DraftRequestConsumer(NfcTarget target) {
    this.target = target;
  }

  @Override public final void accept(Object o) {
    NfcTarget target = this.target;
    // The argument must be a list of strings. Its second element is shown as the draft request,
    // with the NFC auto-detect type. The target must be an NfcContext.
    List<String> tokens = (List<String>) o;
    ((NfcContext) target).owner.activity.showDraftRequest(tokens.get(1),
        DraftRequestDialog.RequestType.NFC_AUTO_DETECT);
  }
}
