/*
 * Runs whole syncs against the stub server and checks the local cache afterwards. One test checks
 * that a first full sync fills every table and file store and that a second sync leaves unchanged
 * rows alone. The other checks that local edits, deletions and a new case note with a photo are
 * uploaded in the next sync. The test class subscribes to the event bus itself for sync progress,
 * so it has to be registered before the sync it wants to observe.
 */
package app.sync;

import android.accounts.Account;

import app.cache.entity.CaseEntity;
import app.cache.entity.CaseNoteEntity;
import app.cache.entity.ColorSchemeEntity;
import app.cache.entity.DraftEntity;
import app.cache.entity.FileEntity;
import app.cache.entity.FileRelationEntity;
import app.cache.entity.NotificationEntity;
import app.cache.entity.TaskEntry;
import app.data.dao.CaseChildLoader;
import app.data.dao.CaseLoader;
import app.data.dao.DateRangeDao;
import app.data.dao.DraftDao;
import app.data.dao.FlagDao;
import app.data.dao.FormLoader;
import app.data.dao.GroupDao;
import app.data.dao.ItemDao;
import app.data.dao.ItemLoader;
import app.data.dao.ProfileDao;
import app.data.dao.RecordDao;
import app.data.dao.RecordLoader;
import app.data.dao.RecordQueryDao;
import app.data.dao.RelationDao;
import app.data.dao.SettingDao;
import app.data.dao.StatusDao;
import app.storage.AssetsStorage;
import app.storage.HtmlStorage;
import app.storage.ImageStorage;
import app.storage.PdfStorage;
import app.sync.state.StepState;
import app.sync.state.SyncProgress;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stub.server.StubServer;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FullSyncTest extends AppTest {
    /**
     * One entry per progress event that carries a last sync time; events without one are not
     * counted.
     */
    final List<DateTime> syncTimes = new ArrayList<>();
    /**
     * The most recent progress event, read after the sync to inspect the final state of each step.
     */
    SyncProgress progress;

    /**
     * Invoked by the event bus for each progress post. Every event replaces the stored progress,
     * but only events with a time are added to the list.
     */
    @Subscribe
    public void onProgress(SyncProgress p) {
        progress = p;
        if (p.lastSyncTime != null) {
            syncTimes.add(p.lastSyncTime);
        }
    }

    @Test
    public void fullSyncFillsTheCache() {
        Account account = signIn();
        // Registered after sign-in and before the sync, so only this sync's events are recorded.
        EventBus.getDefault().register(this);
        sync(account, 1);

        assertEquals("Dana", new RecordLoader(context).current().firstName);
        assertTrue(new ImageStorage(context).exists2("blob-avatar-1"));
        assertEquals("org-1", new ProfileDao(context).getProfile().uniqueId);
        assertEquals("#1E88E5", ((ColorSchemeEntity) new FormLoader(context).queryFirst()).color1);
        assertTrue(new ImageStorage(context).exists2("blob-logo"));
        assertTrue(new PdfStorage(context).exists2("blob-manual"));
        assertTrue(new AssetsStorage(context).getFile("css/form.css").exists());
        // The checks follow the server's data: the user, organization, colour scheme and logos,
        // assets, users, groups, tasks, cases with notes and photos, notifications, forms with
        // their edit and final pages, drafts, documents with a PDF, and settings.
        assertEquals(Arrays.asList("user-1", "user-2"), new RecordDao(context).queryAll().getIds());
        assertEquals(Arrays.asList("group-1", "group-2"), new ItemDao(context).queryAll().getIds());
        assertEquals(3, new GroupDao(context).queryAll().size());
        assertEquals(Arrays.asList("task-1", "task-2", "task-3", "task-4"), new RecordQueryDao(context).queryAll().getIds());
        assertEquals(Arrays.asList("case-1", "case-2", "case-3"), new CaseLoader(context).queryAll().getIds());
        assertEquals(Arrays.asList("note-1", "note-2"), new CaseChildLoader(context).queryAll().getIds());
        assertTrue(new HtmlStorage(context).exists2("case-1"));
        assertTrue(new ImageStorage(context).exists2("blob-case-photo-1.png"));
        assertTrue(new ImageStorage(context).exists2("blob-note-photo-1.png"));
        assertEquals(Arrays.asList("ntf-1", "ntf-2", "ntf-3", "ntf-4"), new DateRangeDao(context).queryAll().getIds());
        assertEquals(Arrays.asList("form-1", "form-2"), new FlagDao(context).queryAll().getIds());
        assertTrue(new HtmlStorage(context).exists2("fv-1b.edit"));
        assertTrue(new HtmlStorage(context).exists2("fv-1b.final"));
        assertEquals(Arrays.asList("draft-1", "draft-2"), new DraftDao(context).queryAll().getIds());
        assertEquals(Arrays.asList("doc-1", "doc-2"), new ItemLoader(context).queryAll().getIds());
        assertTrue(new PdfStorage(context).exists2("pdf-doc-1"));
        assertNotNull(new SettingDao(context).queryFirst());
        // Exactly one sync time was reported for the one sync.
        assertEquals(1, syncTimes.size());
        assertEquals(StepState.DONE, progress.stepStatuses.get(SyncProgress.SyncStep.FILES));
        // No sticky progress event is left once the sync has ended.
        assertNull(EventBus.getDefault().getStickyEvent(SyncProgress.class));

        // a second sync keeps what did not change
        sync(account, 1);
        // Neither task-3 nor ntf-3 was edited locally, so these values are the server's data from
        // before the second sync.
        assertEquals("Station Square 1", new RecordQueryDao(context).findById("task-3").name);
        assertEquals("Maintenance", ((NotificationEntity) new DateRangeDao(context).findById("ntf-3")).name);
    }

    @Test
    public void localChangesGoUpInTheSameSync() {
        Account account = signIn();
        sync(account, 1);
        DraftDao drafts = new DraftDao(context);
        // Each kind of entity gets one change and one deletion. A change sets that kind's own
        // changed flag (status, syncState or changeState), while a deletion only sets deleted.
        DraftEntity changedDraft = (DraftEntity) drafts.findById("draft-1");
        changedDraft.name = "Main Street 12b";
        changedDraft.status = DraftEntity.DraftStatus.CHANGED;
        drafts.updateEntity(changedDraft);
        DraftEntity deletedDraft = (DraftEntity) drafts.findById("draft-2");
        deletedDraft.deleted = true;
        drafts.updateEntity(deletedDraft);
        RecordQueryDao tasks = new RecordQueryDao(context);
        TaskEntry changedTask = tasks.findById("task-1");
        changedTask.name = "Inspect Main Street 12 again";
        changedTask.syncState = TaskEntry.SyncState.CHANGED;
        tasks.updateEntity(changedTask);
        TaskEntry deletedTask = tasks.findById("task-2");
        deletedTask.deleted = true;
        tasks.updateEntity(deletedTask);
        CaseLoader cases = new CaseLoader(context);
        CaseEntity changedCase = (CaseEntity) cases.findById("case-1");
        changedCase.name = "Big crack";
        changedCase.changeState = CaseEntity.ChangeState.CHANGED;
        cases.updateEntity(changedCase);
        CaseEntity deletedCase = (CaseEntity) cases.findById("case-3");
        deletedCase.deleted = true;
        cases.updateEntity(deletedCase);
        // a new note with a photo on case-2, stored as the case notes screen stores it
        FileEntity photo = new FileEntity(UUID.randomUUID().toString(), "png", FileEntity.FileStatus.UPLOAD);
        // The photo record is created with UPLOAD status, and its bytes are written to image
        // storage under its file name, so both the record and its content exist before the sync.
        ImageStorage images = new ImageStorage(context);
        // Uses a blob the stub server holds as the photo's content.
        images.writeBytes(images.getFile(photo.getFileName()), server.blob("blob-note-photo-1"));
        new StatusDao(context).insertOne(photo);
        CaseNoteEntity note = new CaseNoteEntity("case-2", "Lamp replaced", StubServer.DEMO_USER_ID);
        // The relation ties the photo to the note through the case-note source; the last assertion
        // expects it to be marked synced afterwards.
        new RelationDao(context).insertOne(new FileRelationEntity(photo.uniqueId, note.uniqueId,
                FileRelationEntity.RelationSource.CASE_NOTE, "Image", false));
        new CaseChildLoader(context).insertOne(note);
        // The note's case is marked changed as well, matching how the case notes screen stores a
        // new note.
        CaseEntity noteCase = (CaseEntity) cases.findById("case-2");
        noteCase.changeState = CaseEntity.ChangeState.CHANGED;
        cases.updateEntity(noteCase);

        sync(account, 1);

        // On the server, the changed names have arrived and the deleted rows are gone.
        assertEquals("Main Street 12b", server.draft("draft-1").name);
        assertNull(server.draft("draft-2"));
        assertEquals("Inspect Main Street 12 again", server.task("task-1").name);
        assertNull(server.task("task-2"));
        assertEquals("Big crack", server.caseById("case-1").name);
        assertNull(server.caseById("case-3"));
        // The note arrives with its text and with the photo's file id as its blob id, so the note
        // and the uploaded file refer to the same blob.
        stub.server.StubState.CaseNote sentNote = server.caseById("case-2").notes.get(0);
        assertEquals("Lamp replaced", sentNote.text);
        assertEquals(photo.uniqueId, sentNote.files.get(0).blobId);
        // Locally, the deleted rows are removed after the sync, leaving only the others in their
        // order.
        assertEquals(Arrays.asList("draft-1"), drafts.queryAll().getIds());
        assertEquals(Arrays.asList("task-1", "task-3", "task-4"), tasks.queryAll().getIds());
        assertEquals(Arrays.asList("case-1", "case-2"), cases.queryAll().getIds());
        assertTrue(new RelationDao(context).getRelation(photo.uniqueId).synced);
    }
}
