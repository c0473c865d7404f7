/*
 * Handles a record read from an NFC tag. A URI whose path matches the draft-request pattern is
 * routed to DraftRequestConsumer. A record with no URI is decoded as text and shown directly as a
 * draft request.
 */
package app.nfc;

import android.net.Uri;
import android.nfc.NdefRecord;

import app.helpers.AppHelper;
import app.deeplink.WildcardPattern;
import app.main.dialogs.ActivityHolder;

import com.ixtadex.inspect4all.installed.main.fragment.DraftRequestDialog;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

public final class NfcUriListener implements NdefReadTask.Listener {

  public final ActivityHolder owner;

  public NfcUriListener(ActivityHolder owner) {
    this.owner = owner;
  }

  @Override public final void onRecordRead(NdefRecord record) {
    ActivityHolder holder = this.owner;
    Uri uri = record.toUri();
    if (uri != null) { // path: {any}/app/draftrequest/{object-id}
      NfcContext nfcContext = new NfcContext(holder);
      String path = uri.getPath();
      // The leading slash is dropped: "/x/app/draftrequest/42" splits into [x, app, draftrequest,
      // 42]. A null or empty path gives "", which splits to a single empty token.
      String text = path == null || path.isEmpty() ? "" : path.substring(1);
      WildcardPattern draftRequestPattern =
        new WildcardPattern(new String[]{"?","app","draftrequest","?"});
      draftRequestPattern.listener = new DraftRequestConsumer(nfcContext);
      WildcardPattern[] patterns = new WildcardPattern[] {draftRequestPattern};
      List<String> tokens = Arrays.asList(text.split("/"));
      // Only the first matching pattern collects its wildcards. A URI that matches none is
      // ignored.
      for (WildcardPattern pattern : patterns) {
        if (pattern.matches(tokens)) {
          pattern.collectWildcards(tokens);
          break;
        }
      }
    } else { // -> some other content, try text
      try {
        String text = AppHelper.readNdefText(record);
        holder.activity.showDraftRequest(text, DraftRequestDialog.RequestType.NFC_AUTO_DETECT);
      } catch (UnsupportedEncodingException e) { // ignored
      }
    }
  }
}
