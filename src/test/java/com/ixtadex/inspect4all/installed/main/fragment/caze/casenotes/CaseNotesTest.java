/*
 * Drives the notes screen of a case detail end to end against the stub server. The first test
 * loads the notes and downloads the document snippet again. It then opens the image previews, the
 * snippet and the PDF origin document, writes a note with images, and checks that the next sync
 * uploads it. The second test points the internet check at a closed port and checks that the
 * snippet is then neither fetched nor stored. Both tests open case "Crack in wall" by building
 * CaseDetailActivity from the tap's intent, then reach the notes child fragment through notes().
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.casenotes;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.inspect4all.installed.feature.caze.view.CaseTabsFragment;
import com.ixtadex.inspect4all.installed.feature.caze.view.CaseTestBase;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseDetailActivity;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseSnippetFragment;
import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import app.storage.HtmlStorage;
import stub.server.StubState;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class CaseNotesTest extends CaseTestBase {
    /**
     * Reaches the notes child in two steps: first the notes fragment by its class-name tag in the
     * activity's fragment manager, then the child by the fixed tag in that fragment's child
     * manager. It does no null checks, so it throws a NullPointerException unless the notes button
     * was clicked and the looper idled first.
     */
    static CaseNotesChildFragment notes(CaseDetailActivity screen) {
        CaseNotesFragment notes = (CaseNotesFragment) screen.getSupportFragmentManager().findFragmentByTag(CaseNotesFragment.class.getName());
        return (CaseNotesChildFragment) notes.getChildFragmentManager().findFragmentByTag("notes_child_fragment_key");
    }

    @Test
    public void notesImagesNewNoteDocumentAndSnippet() throws Exception {
        CaseTabsFragment tabs = openCases();
        // the snippet came with the sync; dropped here so the notes screen downloads it again
        new HtmlStorage(context).deleteByName("case-1");
        // Taken before the screen opens, so the check after the snippet wait proves that the notes
        // screen made exactly one snippet download of its own.
        int downloads = server.requestCount("downloaddocumentfragment");
        CaseDetailActivity screen = Robolectric.buildActivity(CaseDetailActivity.class, tapCase(page(tabs), "Crack in wall")).setup().get();
        screen.findViewById(R.id.case_detail_notes_button).performClick();
        idle();
        CaseNotesChildFragment child = notes(screen);
        waitFor("the notes", () -> text(screen).contains("Contractor informed.\n"));
        String shown = text(screen);
        assertTrue(shown, shown.contains("CC\nChris Colleague\n") && shown.contains("Contractor informed.\n")
                && shown.contains("DD\nDana Demo\n") && shown.contains("Repair planned for next week.\n"));
        String view = screen.getString(R.string.view_main_case_detail_notes_view_document_snippet);
        waitFor("snippet downloaded", () -> child.snippetButton.getText().toString().equals(view));
        assertEquals(downloads + 1, server.requestCount("downloaddocumentfragment"));

        // the first note's image previews open all its images
        RecyclerView list = child.recyclerView;
        assertEquals(android.view.View.VISIBLE, list.getChildAt(0).findViewById(R.id.image_preview).getVisibility());
        list.getChildAt(0).findViewById(R.id.image_preview).performClick();
        idle();
        ImagesPreviewFragment images = (ImagesPreviewFragment) screen.getSupportFragmentManager().findFragmentByTag(ImagesPreviewFragment.class.getName());
        assertNotNull("no images preview", images);
        // One item in the preview adapter, the first note's single image.
        assertEquals(1, images.adapter.getItemCount());
        screen.onBackPressed();
        idle();

        // the snippet, downloaded, shows as HTML
        notes(screen).snippetButton.performClick();
        idle();
        CaseSnippetFragment snippet = (CaseSnippetFragment) screen.getSupportFragmentManager().findFragmentByTag(CaseSnippetFragment.class.getName());
        assertNotNull("no snippet", snippet);
        // Robolectric's WebView shadow keeps the last loadDataWithBaseURL call, so its data is the
        // HTML the snippet fragment rendered.
        String html = Shadows.shadowOf(snippet.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("document-fragment"));
        screen.onBackPressed();
        idle();

        // the origin document opens in a PDF viewer
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addDataType("application/pdf");
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        Shadows.shadowOf(context.getPackageManager()).addActivityIfNotPresent(new ComponentName("viewer.pdf", "viewer.pdf.View"));
        Shadows.shadowOf(context.getPackageManager()).addIntentFilterForActivity(new ComponentName("viewer.pdf", "viewer.pdf.View"), pdf);
        notes(screen).documentButton.performClick();
        // Polls with peek, which leaves the intent queued, because the intent may only be started
        // after some background work.
        waitFor("pdf opened", () -> {
            Intent next = Shadows.shadowOf(screen).peekNextStartedActivity();
            return next != null && "application/pdf".equals(next.getType());
        });
        // Takes the PDF intent off the queue so that later checks of started activities do not see
        // it.
        Shadows.shadowOf(screen).getNextStartedActivity();

        // a new note with an image; it goes up with the next sync, on return to the main screen
        CaseNotesChildFragment form = notes(screen);
        // With empty text and no images, the send button starts disabled.
        assertFalse("nothing to send yet", form.sendButton.isEnabled());
        form.noteEditText.setText("Filler bought");
        // Two images are picked, with the contents {4} and {5, 5}. The preview of the first one
        // (child 0) is then deleted, leaving one image. The upload check at the end expects
        // exactly the {5, 5} bytes, which proves the right image was dropped.
        pickImage(screen, R.id.plus_button, new byte[]{4});
        pickImage(screen, R.id.plus_button, new byte[]{5, 5});
        // a picked image opens in a preview that can drop it again
        form.imageRecyclerView.getChildAt(0).performClick();
        idle();
        Shadows.shadowOf(screen).clickMenuItem(R.id.preview_delete);
        idle();
        assertEquals(1, notes(screen).images.size());
        form.sendButton.performClick();
        // Three rows means the two notes the server sent plus the new one; the emptied text box
        // shows the form was reset after saving.
        waitFor("note saved", () -> form.noteEditText.getText().length() == 0 && form.recyclerView.getChildCount() == 3);
        // Two back presses leave the notes screen and the case detail. Restarting the main
        // screen's lifecycle requests the sync, and runRequestedSyncs reports that exactly one
        // ran.
        screen.onBackPressed();
        screen.onBackPressed();
        idle();
        mainScreen.pause().stop().restart().resume();
        assertEquals(1, runRequestedSyncs(account));
        // Finds the note on the stub server by its text; it must carry one file, whose blob holds
        // the second image's bytes.
        StubState.CaseNote sent = server.caseById("case-1").notes.stream().filter(n -> "Filler bought".equals(n.text)).findFirst().orElse(null);
        assertNotNull("note not sent up", sent);
        assertEquals(1, sent.files.size());
        assertArrayEquals(new byte[]{5, 5}, server.blob(sent.files.get(0).blobId));
    }

    @Test
    public void snippetCannotBeFetchedWithoutInternet() throws Exception {
        CaseTabsFragment tabs = openCases();
        new HtmlStorage(context).deleteByName("case-1");
        // the internet check dials a port where nothing listens
        int closedPort;
        // Binding port 0 lets the system pick a free port, and try-with-resources closes the
        // socket at once, leaving a port where nothing listens.
        try (ServerSocket probe = new ServerSocket(0)) {
            closedPort = probe.getLocalPort();
        }
        // commit writes synchronously, so the setting is in place before the activity below runs
        // its check.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("preference_internet_check_host", "127.0.0.1:" + closedPort).commit();
        CaseDetailActivity screen = Robolectric.buildActivity(CaseDetailActivity.class, tapCase(page(tabs), "Crack in wall")).setup().get();
        screen.findViewById(R.id.case_detail_notes_button).performClick();
        idle();
        CaseNotesChildFragment child = notes(screen);
        String unavailable = screen.getString(R.string.view_main_case_detail_notes_document_snippet_unavailable);
        // The button text switches to the unavailable string once the internet check fails.
        waitFor("snippet unavailable", () -> child.snippetButton.getText().toString().equals(unavailable));
        // Counted after the screen has settled, so an equal count after the click means the click
        // itself made no download. The click instead shows the no-connection toast, and no HTML is
        // stored for the case.
        int downloads = server.requestCount("downloaddocumentfragment");
        child.snippetButton.performClick();
        idle();
        assertEquals(downloads, server.requestCount("downloaddocumentfragment"));
        assertEquals(screen.getString(R.string.error_no_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(new HtmlStorage(context).exists2("case-1"));
    }
}
