/*
 * Opens the document picker for form-1 and checks its two empty states: a search with no match,
 * and no active network. open() sets only the form extra, so each test signs in before calling it.
 */
package com.ixtadex.inspect4all.editor.draft.documentdata;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.ixtadex.inspect4all.prominus.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The document picker of the import field, for form-1 (one document in the seed). */
public class DocumentDataScreenTest extends AppTest {
    private DocumentDataActivity open() {
        return Robolectric.buildActivity(DocumentDataActivity.class,
                new Intent(context, DocumentDataActivity.class).putExtra("form", "form-1")).setup().get();
    }

    private static boolean shown(DocumentDataActivity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aSearchWithoutMatchSaysNothingWasFound() {
        signIn();
        DocumentDataActivity screen = open();
        // "Station Square 1" shows that the first load finished before the search text is set.
        waitFor("the documents", () -> text(screen).contains("Station Square 1"));
        ((EditText) screen.findViewById(R.id.searchEditText)).setText("tunnel");
        waitFor("no match", () -> shown(screen, R.id.noItemsFoundTextView));
        // The count only has to be positive, because the test checks that the search reached the
        // server, not how often.
        assertTrue(server.requestCount("actiondocumentlist?searchText=tunnel") > 0);
        // When the no-match text shows, the list is GONE, not merely empty.
        assertEquals(View.GONE, screen.findViewById(R.id.documentDataRecyclerView).getVisibility());
    }

    @Test
    public void withoutNetworkTheScreenSaysSo() {
        signIn();
        // Cleared after signIn and before open(), so the screen's first load runs offline. The
        // zero count below then shows it did not call the server.
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DocumentDataActivity screen = open();
        waitFor("no network", () -> shown(screen, R.id.errorView) && shown(screen, R.id.noNetworkView));
        assertEquals(0, server.requestCount("actiondocumentlist"));
    }
}
