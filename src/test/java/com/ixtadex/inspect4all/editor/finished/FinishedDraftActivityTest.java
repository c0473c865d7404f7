/*
 * Marks draft-1 final in the local store, opens the finished-draft screen for it and checks what
 * happens next. The screen first shows a sending message, then requests one sync that uploads the
 * draft as finalized, and then shows the done message. The status change must come before the
 * screen is built, because the sync it requests runs right after setup.
 */
package com.ixtadex.inspect4all.editor.finished;

import android.accounts.Account;
import android.content.Intent;

import app.cache.entity.DocumentEntity;
import app.cache.entity.DraftEntity;
import app.data.dao.DraftDao;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FinishedDraftActivityTest extends AppTest {

    @Test
    public void uploadsTheDraftFinishedElsewhereThenSaysSo() {
        Account account = signIn();
        sync(account, 1);
        DraftDao drafts = new DraftDao(context); // draft-1 was finalized in the editor
        DraftEntity draft = (DraftEntity) drafts.queryByIds(java.util.Collections.singletonList("draft-1")).get(0);
        draft.status = DraftEntity.DraftStatus.FINAL;
        drafts.updateEntity(draft);

        Intent intent = new Intent(context, FinishedDraftActivity.class)
                .putExtra("created_document", new DocumentEntity("draft-1")).putExtra("draft", "draft-1");
        FinishedDraftActivity finished = Robolectric.buildActivity(FinishedDraftActivity.class, intent).setup().get();
        assertEquals("Sending the draft…\n", text(finished));
        // Exactly one requested sync means the screen asked for a single upload, and running it is
        // what moves the screen to its done text.
        assertEquals(1, runRequestedSyncs(account));
        waitFor("the done message", () -> text(finished).equals("The draft was finalized into a document\nClose\n"));
        // The server's first saved draft must carry finalized set to true.
        assertTrue(server.savedDrafts().get(0).get("finalized").getAsBoolean());
    }
}
