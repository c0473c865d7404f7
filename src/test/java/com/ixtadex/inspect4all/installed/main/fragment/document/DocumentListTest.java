/*
 * Walks the document list of the main screen through search, sort order, opening, sharing, cloning
 * and deleting, checking both the rows and the requests the stub server records. Opening takes two
 * paths. With the PDF missing on the device, the tap only asks for a sync that downloads it; a
 * later tap then starts a PDF view intent. Clone and delete are confirmed in dialogs and reach the
 * server only through syncs the app requests.
 */
package com.ixtadex.inspect4all.installed.main.fragment.document;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.storage.PdfStorage;

import com.ixtadex.inspect4all.installed.main.MainActivity;
import com.ixtadex.inspect4all.installed.main.MainAppTest;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DocumentListTest extends MainAppTest {

    @Test
    public void documentsAreSearchedSortedOpenedSharedClonedAndDeleted() throws Exception {
        installPdfViewer();
        MainActivity main = startMain();
        clickText(main.navigationDrawerFragment.getView(), "Documents");
        RecyclerView list = main.findViewById(R.id.document_list);
        waitFor("documents", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("Station Square 1", rowName(layout(list), 0));
        ((EditText) main.documentFragment.getView().findViewById(R.id.search_bar_query)).setText("van");
        // The query "van" leaves only "Van 3", so matching ignores letter case.
        waitFor("search", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Van 3", rowName(layout(list), 0));
        ((EditText) main.documentFragment.getView().findViewById(R.id.search_bar_query)).setText("");
        ((Spinner) main.documentFragment.getView().findViewById(R.id.search_bar_order)).setSelection(1); // name, descending
        // Selecting the second order entry puts "Van 3" first; the ascending toggle then brings
        // "Station Square 1" back to the top.
        waitFor("sort", () -> "Van 3".equals(rowName(layout(list), 0)));
        main.documentFragment.getView().findViewById(R.id.search_bar_ascending).performClick();
        waitFor("ascending", () -> "Station Square 1".equals(rowName(layout(list), 0)));

        // not downloaded: the tap asks the sync for the PDF; downloaded: it opens in the viewer
        runRequestedSyncs(account);
        assertTrue(new PdfStorage(context).getFile("pdf-doc-1").delete());
        list.getChildAt(0).performClick();
        idle();
        // No activity starts, because the tap only requests a sync. That sync makes exactly one
        // blob download, counted from the cleared request log.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        server.clearRequests();
        assertEquals(1, runRequestedSyncs(account));
        assertEquals(1, server.requestCount("DownloadBlob"));
        layout(list).getChildAt(0).performClick();
        waitFor("viewer", () -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent viewer = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
        assertTrue(viewer.getData().getPath().endsWith("pdf-doc-1.pdf"));

        list.getChildAt(0).findViewById(R.id.document_item_share).performClick();
        idle();
        DocumentShareDialog share = (DocumentShareDialog) main.getSupportFragmentManager().findFragmentByTag("DocumentShareDialog");
        // The share dialog rejects "boss" as an address and stays open. With a valid address and
        // the docx box checked, it closes and shows the send toast. The server then records the
        // share with documentId doc-1 and docx true.
        share.receiver.setText("boss");
        share.confirm.performClick();
        idle();
        assertEquals(main.getString(R.string.error_email_invalid), share.receiver.getError().toString());
        share.receiver.setText("boss@example.com");
        share.docx.setChecked(true);
        share.confirm.performClick();
        waitFor("share", () -> !share.isAdded());
        assertEquals(main.getString(R.string.view_document_share_send), ShadowToast.getTextOfLatestToast());
        assertEquals("doc-1", server.documentShares().get(0).get("documentId").getAsString());
        assertTrue(server.documentShares().get(0).get("docx").getAsBoolean());

        layout(list).getChildAt(0).findViewById(R.id.document_item_overflow).performClick();
        clickMenuItem(main.getString(R.string.generic_action_clone));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the copy is stored on a worker thread, and its callback asks for the sync
        waitFor("the copy's sync", () -> runRequestedSyncs(account) == 1);
        // The wait above runs any requested syncs on each poll and ends once exactly one has run;
        // the server then holds a copy request for doc-1.
        assertEquals("doc-1", server.documentCopies().get(0).get("documentId").getAsString());

        layout(list).getChildAt(0).findViewById(R.id.document_item_overflow).performClick();
        clickMenuItem(main.getString(R.string.generic_action_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deleting removes the row at once, but the server only sees the delete in the sync that
        // follows. It arrives as one request for Document?id=doc-1, after which doc-1 is gone from
        // the server's documents.
        waitFor("delete", () -> list.getAdapter().getItemCount() == 1);
        sync(account, 1);
        assertEquals(1, server.requestCount("Document?id=doc-1"));
        assertFalse(server.documents().stream().anyMatch(d -> d.id.equals("doc-1")));
    }

    /**
     * Indexes attached child views, not adapter positions, so row 0 is the first row on screen;
     * callers pass layout(list) where the list has just changed.
     */
    static String rowName(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.document_item_name)).getText().toString();
    }
}
