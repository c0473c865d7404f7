/*
 * Runs single sync types against the stub server. Each is chosen by a SyncType ordinal passed as
 * "sync_type", with any further arguments in the same bundle. The tests cover the setup sync, the
 * steps the list screens request, fetching a requested draft in two syncs, and the upload, clone
 * and share syncs. They check both the local cache and what the server received or counted.
 */
package app.sync;

import android.accounts.Account;
import android.os.Bundle;

import app.cache.entity.DocumentEmailEntity;
import app.cache.entity.DraftEntity;
import app.data.dao.CaseLoader;
import app.data.dao.DateRangeDao;
import app.data.dao.DraftDao;
import app.data.dao.ExpandedLoader;
import app.data.dao.FlagDao;
import app.data.dao.ItemLoader;
import app.data.dao.RecordQueryDao;
import app.data.dao.RecordLoader;
import app.data.dao.StatusDao;
import app.helpers.AppHelper;
import app.storage.PdfStorage;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;

import java.util.Arrays;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SingleSyncTest extends AppTest {

    /**
     * Builds the extras for a sync that takes one string argument, such as the uuid of a draft,
     * document or PDF.
     */
    private Bundle extras(SyncType type, String key, String value) {
        Bundle bundle = new Bundle();
        // The ordinal is what selects the type, so reordering SyncType would change which sync
        // these tests run.
        bundle.putInt("sync_type", type.ordinal());
        bundle.putString(key, value);
        return bundle;
    }

    @Test
    public void setupSyncBringsUserOrganizationAssetsFormsAndDrafts() {
        Account account = signIn();
        sync(account, SyncType.SYNC_SETUP.ordinal());
        assertEquals("Dana", new RecordLoader(context).current().firstName);
        assertEquals(Arrays.asList("form-1", "form-2"), new FlagDao(context).queryAll().getIds());
        assertEquals(Arrays.asList("draft-1", "draft-2"), new DraftDao(context).queryAll().getIds());
        assertEquals(1, server.requestCount("DownloadMobileAssets"));
        // No "/v2/" request was made and no tasks were stored, so the setup sync leaves tasks to
        // their own step.
        assertEquals(0, server.requestCount("/v2/"));
        assertTrue(new RecordQueryDao(context).queryAll().isEmpty());
    }

    @Test
    public void listScreensSyncTheirOwnStep() {
        Account account = signIn();
        // the task list asks for the month it shows
        DateTime month = DateTime.now(DateTimeZone.UTC).withDayOfMonth(1).withTimeAtStartOfDay();
        // The range starts at the first instant of the current month in UTC and ends one
        // millisecond before the next month starts, so it covers the whole month and no more.
        Bundle tasks = new Bundle();
        tasks.putInt("sync_type", SyncType.SYNC_TASKS.ordinal());
        tasks.putLong("sync_from_date", month.getMillis());
        tasks.putLong("sync_until_date", month.plusMonths(1).getMillis() - 1);
        sync(account, tasks);
        assertEquals(Arrays.asList("task-1", "task-2", "task-3", "task-4"), new RecordQueryDao(context).queryAll().getIds());
        // The task step made exactly one task request for that range.
        assertEquals(1, server.requestCount("/v2/task?"));

        sync(account, SyncType.SYNC_NOTIFICATIONS.ordinal());
        assertEquals(Arrays.asList("ntf-1", "ntf-2", "ntf-3", "ntf-4"), new DateRangeDao(context).queryAll().getIds());

        // the case list requests its syncs through SyncRequester
        new SyncRequester(context).requestSync(SyncType.SYNC_CASES);
        // The request does not sync by itself here. runRequestedSyncs runs it, and the count of 1
        // shows that one sync ran.
        assertEquals(1, runRequestedSyncs(account));
        assertEquals(Arrays.asList("case-1", "case-2", "case-3"), new CaseLoader(context).queryAll().getIds());
        new SyncRequester(context).requestSync(SyncType.SYNC_FILES);
        assertEquals(1, runRequestedSyncs(account));
        // Two file records end up with SYNCED status after the file step.
        assertEquals(2, new StatusDao(context).getByStatus(app.cache.entity.FileEntity.FileStatus.SYNCED).size());

        sync(account, SyncType.SYNC_DOCUMENTS.ordinal());
        // After the documents step this PDF is not stored yet; the SYNC_PDF sync that names its
        // uuid downloads it.
        assertFalse(new PdfStorage(context).exists2("pdf-doc-2"));
        sync(account, extras(SyncType.SYNC_PDF, "sync_uuid", "pdf-doc-2"));
        assertTrue(new PdfStorage(context).exists2("pdf-doc-2"));
    }

    @Test
    public void requestedDraftIsSyncedNextToTheOthers() {
        Account account = signIn();
        sync(account, SyncType.SYNC_SETUP.ordinal());
        // the draft request dialog: first the token, then the draft the server made for it
        sync(account, extras(SyncType.REQUEST_DRAFT, "request_draft_token", "req-vehicle"));
        // The id of the draft the server made is read from the sync progress left by the request
        // sync.
        String draftId = AppHelper.getSyncProgress().draftId;
        assertNotNull(draftId);
        sync(account, extras(SyncType.SYNC_DRAFT, "sync_draft_uuid", draftId));
        // The new draft is listed after the existing ones and uses the form version "fv-2".
        assertEquals(Arrays.asList("draft-1", "draft-2", draftId), new DraftDao(context).queryAll().getIds());
        assertEquals("fv-2", ((DraftEntity) new DraftDao(context).findById(draftId)).activeFormVersionUuid);
    }

    @Test
    public void uploadCloneAndShareSyncs() {
        Account account = signIn();
        sync(account, SyncType.SYNC_ALL.ordinal());
        DraftDao drafts = new DraftDao(context);
        DraftEntity draft = (DraftEntity) drafts.findById("draft-1");
        draft.name = "Main Street 12c";
        draft.status = DraftEntity.DraftStatus.CHANGED;
        drafts.updateEntity(draft);
        // Uploads only the draft named by the uuid.
        sync(account, extras(SyncType.UPLOAD_DRAFTS, "sync_uuid", "draft-1"));
        assertEquals("Main Street 12c", server.draft("draft-1").name);

        // the document menu's clone
        sync(account, extras(SyncType.CLONE_DOCUMENT, "sync_uuid", "doc-1"));
        // The server records the clone with the source document's id and the new copy's id. The
        // sync stores that copy locally as a synchronized draft with the copied name.
        assertEquals("doc-1", server.documentCopies().get(0).get("documentId").getAsString());
        String copyId = server.documentCopies().get(0).get("id").getAsString();
        DraftEntity copy = (DraftEntity) drafts.findById(copyId);
        assertEquals("Station Square 1", copy.name);
        assertEquals(DraftEntity.DraftStatus.SYNCHRONIZED, copy.status);

        // A queued share. The sync sends it to the server and then empties the local queue.
        new ExpandedLoader(context).insertOne(new DocumentEmailEntity("doc-1", "boss@example.com", "Report", true, false));
        sync(account, SyncType.PUSH_DOCUMENT_SHARE.ordinal());
        assertEquals("boss@example.com", server.documentShares().get(0).get("to").getAsString());
        assertTrue(new ExpandedLoader(context).queryAll().isEmpty());
    }
}
