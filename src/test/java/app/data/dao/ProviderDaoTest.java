/*
 * Tests storing entities in the app's cache through table DAOs that all read and write via the
 * content provider, using the context that AppTest supplies. insertForm is the shared fixture: it
 * writes a form and its active form version, and the other tests build drafts, tasks, groups and
 * cases on top of it. The tests then read back single rows by unique id and rows of the joined
 * views. They also check which view URIs the provider notifies of a change, and in what order.
 */
package app.data.dao;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import app.cache.entity.CaseEntity;
import app.cache.entity.DraftEntity;
import app.cache.entity.FormEntity;
import app.cache.entity.FormVersionEntity;
import app.cache.entity.GroupEntity;
import app.cache.entity.GroupMemberEntity;
import app.cache.entity.TaskEntry;
import app.cache.store.AltEntityCursorLoader;
import app.cache.store.EntityCursorLoader;
import app.data.view.ExpandedDraftView;
import app.data.view.ExpandedFormView;
import app.data.view.ExpandedTaskView;
import app.model.ExtendedRecord;
import app.model.LabeledRecord;
import app.model.MediaEntry;
import app.model.PositionEntry;

import com.google.gson.Gson;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormVersionModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Entities in and out of the local cache through the content provider, by the table DAOs. */
public class ProviderDaoTest extends AppTest {
    /**
     * One Gson instance is reused only to parse fixture JSON into the server models.
     */
    private final Gson gson = new Gson();

    private FormEntity insertForm(String id, String versionId) {
        // Gson's fromJson reads leniently, so the unquoted keys and single-quoted strings parse.
        // id and versionId are pasted in unescaped and must not contain a quote. activeFormVersion
        // links the form to the version written just below.
        FormEntity form = new FormEntity(gson.fromJson("{id: '" + id + "', name: 'Building inspection', icon: 3,"
                + " activeFormVersion: '" + versionId + "', updated: '2024-01-02T03:04:05.000Z'}", FormModel.class));
        new FlagDao(context).insertOne(form);
        // AttachmentDao stores the version row with formId pointing back to the form, so views
        // that join forms to their versions find a match.
        new AttachmentDao(context).insertOne(new FormVersionEntity(gson.fromJson("{id: '" + versionId + "',"
                + " formId: '" + id + "', updated: '2024-01-02T03:04:05.000Z'}", FormVersionModel.class)));
        return form;
    }

    /**
     * Queries the whole view with no projection, selection or order and maps only its first row;
     * the assertion fails the test when the view is empty. The reader runs inside
     * try-with-resources, so it must copy its values out before the cursor closes.
     */
    private static <T> T readView(Context context, Uri view, java.util.function.Function<Cursor, T> reader) {
        try (Cursor cursor = context.getContentResolver().query(view, null, null, null, null)) {
            assertTrue("a row in " + view, cursor.moveToFirst());
            return reader.apply(cursor);
        }
    }

    @Test
    public void entitiesGoInAndComeBackByUniqueId() {
        FlagDao forms = new FlagDao(context);
        insertForm("form-1", "fv-1");
        // findById returns the base entity type, hence the cast; FlagDao hands back FormEntity
        // rows here.
        FormEntity stored = (FormEntity) forms.findById("form-1");
        assertEquals("Building inspection", stored.name);
        assertEquals(3, stored.iconIndex);

        stored.name = "Roof inspection";
        // updateEntity writes the changed name into the same row, and queryAll still holding one
        // row shows that no second row was added.
        forms.updateEntity(stored);
        assertEquals("Roof inspection", ((FormEntity) forms.findById("form-1")).name);
        assertEquals(1, forms.queryAll().size());

        forms.deleteById("form-1");
        // After deleteById the lookup yields null rather than a row flagged as deleted.
        assertNull(forms.findById("form-1"));
    }

    @Test
    public void joinedViewsReturnJoinedRows() {
        FormEntity form = insertForm("form-1", "fv-1");
        new DraftDao(context).insertOne(new DraftEntity(form));
        TaskEntry task = new TaskEntry();
        task.name = "Inspect Main Street 12";
        task.formId = "form-1";
        new RecordQueryDao(context).insertOne(task);
        GroupEntity group = new GroupEntity();
        group.uniqueId = "group-1";
        group.name = "Field team";
        new ItemDao(context).insertOne(group);
        GroupMemberEntity member = new GroupMemberEntity();
        member.uniqueId = "user-2";
        member.name = "Chris Colleague";
        new RecordDao(context).insertOne(member);
        CaseEntity aCase = new CaseEntity();
        aCase.name = "Crack in wall";
        aCase.groupId = "group-1";
        aCase.assigneeId = "user-2";
        new CaseLoader(context).insertOne(aCase);

        // AltEntityCursorLoader returns the form's row with its number of drafts in position,
        // which is 1 after the single DraftEntity inserted above.
        PositionEntry formRow = (PositionEntry) new AltEntityCursorLoader(context).findById("form-1");
        assertEquals("drafts of the form", 1, formRow.position);
        // Read through MediaEntry, the draft view's row carries the joined form's id in path and
        // its name in mimeType.
        MediaEntry draftRow = readView(context, ExpandedDraftView.uri, MediaEntry::new);
        assertEquals("form-1", draftRow.path);
        assertEquals("Building inspection", draftRow.mimeType);
        LabeledRecord taskRow = readView(context, ExpandedTaskView.uri, LabeledRecord::new);
        assertEquals("Inspect Main Street 12", taskRow.name);
        assertEquals("Building inspection", taskRow.label);
        // The case row joins the group by groupId and the member by assigneeId; the group's name
        // arrives in uuid and the member's name in createdBy.
        ExtendedRecord caseRow = (ExtendedRecord) new EntityCursorLoader(context).findById(aCase.uniqueId);
        assertEquals("Crack in wall", caseRow.name);
        assertEquals("Field team", caseRow.uuid);
        assertEquals("Chris Colleague", caseRow.createdBy);
    }

    @Test
    public void changesNotifyTheViewsTheProviderNames() {
        List<Uri> changed = new ArrayList<>();
        for (Uri uri : new Uri[]{ExpandedFormView.uri, ExpandedDraftView.uri}) {
            // notifyForDescendants is false, so only changes to these exact URIs count. With a
            // null Handler, onChange runs on the notifying thread, so the list is filled by the
            // time each DAO call returns.
            context.getContentResolver().registerContentObserver(uri, false, new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange) {
                    changed.add(uri);
                }
            });
        }
        FormEntity form = insertForm("form-1", "fv-1");
        // A new form notifies only the form view, even though a form version row was written as
        // well.
        assertEquals(List.of(ExpandedFormView.uri), changed);
        changed.clear();
        DraftEntity draft = new DraftEntity(form);
        new DraftDao(context).insertOne(draft);
        // A draft insert notifies the draft view first and then the form view, whose rows count
        // the form's drafts; comparing the lists also checks this order.
        assertEquals(List.of(ExpandedDraftView.uri, ExpandedFormView.uri), changed);
        changed.clear();
        new DraftDao(context).deleteDraft(draft);
        // Deleting the draft notifies both views in the same order.
        assertEquals(List.of(ExpandedDraftView.uri, ExpandedFormView.uri), changed);
    }
}
