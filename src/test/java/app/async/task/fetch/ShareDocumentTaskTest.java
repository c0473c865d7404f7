/*
 * Shares documents through the share dialog while online and offline. An offline share is kept in
 * the local queue and uploaded by the next sync. The network is switched off by clearing the
 * shadow ConnectivityManager's active network, then restored before syncing again.
 */
package app.async.task.fetch;

import android.accounts.Account;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.data.dao.ExpandedLoader;
import app.data.dao.ItemLoader;

import com.ixtadex.inspect4all.installed.main.fragment.document.DocumentShareDialog;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShareDocumentTaskTest extends AppTest {

    /**
     * Hosts the dialog in a fresh activity and hands it the locally stored document under
     * "document". It waits until the confirm button is visible, because the form fields are only
     * usable then.
     */
    private DocumentShareDialog showShareDialog(String documentId) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DocumentShareDialog dialog = new DocumentShareDialog();
        Bundle args = new Bundle();
        args.putParcelable("document", new ItemLoader(context).findById(documentId));
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "DocumentShareDialog");
        waitFor("share form", () -> dialog.confirm != null && dialog.confirm.isShown());
        return dialog;
    }

    /**
     * Fills the form, confirms, and waits for any toast. The caller must reset ShadowToast before
     * a second send, or the earlier toast ends the wait at once.
     */
    private void send(DocumentShareDialog dialog, String to, String message) {
        dialog.receiver.setText(to);
        dialog.message.setText(message);
        dialog.confirm.performClick();
        waitFor("share result", () -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void shareIsSentOnlineAndQueuedOfflineForTheNextSync() {
        Account account = signIn();
        // Signing in and syncing first puts doc-1 and doc-2 into the local store that
        // showShareDialog reads.
        sync(account, 9);

        DocumentShareDialog dialog = showShareDialog("doc-1");
        send(dialog, "boss@example.com", "The report");
        assertEquals(context.getString(R.string.view_document_share_send), ShadowToast.getTextOfLatestToast());
        // The online share reached the server exactly once.
        assertEquals(1, server.documentShares().size());

        // The current network is kept so it can be restored for the final sync.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        ShadowToast.reset();
        send(showShareDialog("doc-2"), "team@example.com", "Offline");
        assertEquals(context.getString(R.string.view_document_share_offline), ShadowToast.getTextOfLatestToast());
        // Offline, nothing reaches the server; the share sits as one queued row instead.
        assertEquals(1, server.documentShares().size());
        assertEquals(1, new ExpandedLoader(context).queryAll().size());

        Shadows.shadowOf(cm).setActiveNetworkInfo(network);
        // Once the network is back, this sync uploads the queued share as the server's second
        // share and empties the queue.
        sync(account, 1);
        assertEquals(2, server.documentShares().size());
        assertEquals("team@example.com", server.documentShares().get(1).get("to").getAsString());
        assertTrue(new ExpandedLoader(context).queryAll().isEmpty());
    }
}
