/*
 * Stores drafts in DraftTable while keeping each draft's JSON in a JsonStorage file named by its
 * unique id. Every insert and update path runs saveSnapshot before the base write, which swaps the
 * inline JSON for the id, and delete paths run clearPendingFile first to remove that file. Inserts
 * also promote NEW drafts to NEEDS_UPLOAD. unlockAll and DraftLockTask change the locked flag and
 * write back through these same paths, and findByFormUuid resolves drafts through the form_version
 * table in two queries.
 */
package app.data.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import app.cache.function.EntityList;
import app.database.dao.filter.EntityActionDao;
import app.cache.task.ResultListener;
import app.cache.entity.BaseEntity;
import app.cache.entity.DraftEntity;
import app.cache.entity.FormVersionEntity;
import app.db.query.Query;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.db.query.builder.clause.condition.NotClause;
import app.data.schema.DraftTable;
import app.data.schema.FormVersionTable;
import app.storage.FileStorage;
import app.storage.JsonStorage;

import java.util.Collection;
import java.util.List;

public class DraftDao extends EntityActionDao {

    public DraftDao(Context context) {
        super(context);
    }

    @Override
    public int updateEntity(BaseEntity entity) {
        // The cast selects the DraftEntity overload, so a write through the base type still saves
        // the snapshot before the row is updated.
        return updateEntity((DraftEntity) entity);
    }

    public void unlockAll() {
        // Query for the drafts to unlock
        UriClause clause = new SelectClause(null, "").from(DraftTable.CONTENT_URI);
        NotClause notLocked = new NotClause(new PrefixClause(clause, "locked"));
        EntityList<DraftEntity> unlock = toList(query(new EqualsClause(notLocked, "0").build()));
        if (!unlock.isEmpty()) {
            // Manually unlock in-memory entities
            for (DraftEntity draft : unlock) {
                // Flags are changed in memory first because the rows are written back from these
                // same objects.
                draft.locked = false;
            }
            // Update JSON files first
            saveSnapshots(unlock);
            // Then update DB content draft state
            super.updateAll(unlock);
        }
        // The count is logged even when nothing matched, as "Unlocked 0 draft(s)".
        Log.d("DraftDao", new StringBuilder("Unlocked ").append(unlock.size()).append(" draft(s)").toString());
    }

    // Moves the draft's JSON into a file named after its unique id
    public final void saveSnapshot(final DraftEntity draft) {
        FileStorage storage = new JsonStorage(this.context);
        // After the write, json equals uniqueId, which is the test clearPendingFile uses, so a
        // saved snapshot is later deleted along with its draft.
        if (!draft.hasJsonForId()) {
            storage.writeText(draft.uniqueId, draft.json);
            draft.json = draft.uniqueId;
        }
    }

    public final void saveSnapshots(final List<DraftEntity> drafts) {
        for (DraftEntity draftEntity : drafts) {
            saveSnapshot(draftEntity);
        }
    }

    public int deleteDraft(DraftEntity entity) {
        clearPendingFile(entity);
        return super.deleteEntity(entity);
    }

    public EntityList<DraftEntity> findByFormUuid(String uuid) {
        // First query form_version by uuid to get version UUIDs
        ContentResolver contentResolver = this.context.getContentResolver();
        UriClause versionsClause = new SelectClause(null, "").from(FormVersionTable.contentUri);
        PrefixClause formUuid = new PrefixClause(versionsClause, "form_uuid");
        Query versionsQuery = new EqualsClause(formUuid, uuid).build();
        Uri uri = versionsQuery.uri;
        String[] projection = versionsQuery.getProjection();
        String selection = versionsQuery.selection;
        String[] selectionArgs = versionsQuery.getSelectionArgs();
        String sortOrder = versionsQuery.sortOrder;
        Cursor cursor;
        // A null resolver and a null cursor both end in the RuntimeException below, so callers
        // never get an empty list when the query cannot run.
        if (contentResolver != null) {
            cursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } else {
            cursor = null;
        }
        if (cursor == null) {
            throw new RuntimeException("Cursor is null. Provider and Resolver are (probably) null!");
        }
        EntityList<FormVersionEntity> versions = new EntityList<>();
        try {
            while (cursor.moveToNext()) {
                versions.add(new FormVersionEntity(cursor));
            }
        } finally {
            cursor.close();
        }
        // Then select all drafts that match any of the version UUIDs
        UriClause draftsClause = new SelectClause(null, "").from(DraftTable.CONTENT_URI);
        // Drafts match when active_form_version_uuid is among the collected version ids, so a form
        // with several versions returns drafts for all of them.
        return toList(query(new PrefixClause(draftsClause, "active_form_version_uuid").in(versions.getIds()).build()));
    }

    // Deletes the JSON file when the draft points to its own snapshot
    public final void clearPendingFile(DraftEntity draft) {
        String json = draft.json;
        // The file is removed only when json equals the id exactly; inline JSON or null leaves
        // storage untouched.
        if (json != null && json.equals(draft.uniqueId)) {
            new JsonStorage(this.context).deleteByName(draft.json);
            draft.json = null;
        }
    }

    public int updateEntity(DraftEntity entity) {
        saveSnapshot(entity);
        return super.updateEntity(entity);
    }

    @Override
    public BaseEntity toEntity(Cursor cursor) {
        return new DraftEntity(cursor);
    }

    @Override
    public int deleteEntity(BaseEntity entity) {
        DraftEntity draft = (DraftEntity) entity;
        clearPendingFile(draft);
        return super.deleteEntity(draft);
    }

    @Override
    public int deleteEntities(Collection entities) {
        // entities must not be null, since the loop iterates it before the base delete.
        for (DraftEntity draftEntity : (Collection<DraftEntity>) entities) {
            clearPendingFile(draftEntity);
        }
        return super.deleteEntities(entities);
    }

    @Override
    public Uri getContentUri() {
        return DraftTable.CONTENT_URI;
    }

    @Override
    public int insertAll(EntityList entities) {
        // Snapshots are saved before the status change and the base insert, so the stored row
        // holds the id rather than the JSON.
        saveSnapshots(entities);
        for (DraftEntity draftEntity : (EntityList<DraftEntity>) entities) {
            if (draftEntity.status == DraftEntity.DraftStatus.NEW) {
                draftEntity.status = DraftEntity.DraftStatus.NEEDS_UPLOAD;
            }
        }
        return super.insertAll(entities);
    }

    @Override
    public int insertOne(BaseEntity entity) {
        DraftEntity draft = (DraftEntity) entity;
        saveSnapshot(draft);
        // Only NEW becomes NEEDS_UPLOAD; any other status is inserted unchanged.
        if (draft.status == DraftEntity.DraftStatus.NEW) {
            draft.status = DraftEntity.DraftStatus.NEEDS_UPLOAD;
        }
        return super.insertOne(draft);
    }

    @Override
    public int updateAll(EntityList entities) {
        // Updates save snapshots but leave status alone, unlike the insert paths.
        saveSnapshots(entities);
        return super.updateAll(entities);
    }

    /**
     * On a background thread, sets the locked flag on each draft whose unique_identifier is among
     * the given strings, then notifies the listener on completion.
     */
    public static class DraftLockTask extends AsyncTask<String, Void, Void> {

        public final DraftDao dao;

        /**
         * The value written to each found draft's locked field.
         */
        public final boolean locked;

        /**
         * May be null; when set, it is called with true once all ids are processed.
         */
        public final ResultListener callback;

        public DraftLockTask(DraftDao dao, boolean locked, ResultListener callback) {
            this.dao = dao;
            this.callback = callback;
            this.locked = locked;
        }

        @Override
        public Void doInBackground(String[] params) {
            for (String uuid : params) {
                UriClause select = new SelectClause(null, "").from(DraftTable.CONTENT_URI);
                PrefixClause uniqueId = new PrefixClause(select, "unique_identifier");
                // Only the first matching row is used, and ids with no match are skipped silently.
                DraftEntity draft = (DraftEntity) dao.toFirst(dao.query(new EqualsClause(uniqueId, uuid).build()));
                if (draft != null) {
                    draft.locked = this.locked;
                    // The static type is DraftEntity, so this reaches the overload that saves the
                    // snapshot before the row update.
                    dao.updateEntity(draft);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            ResultListener listener = this.callback;
            if (listener != null) {
                // true is reported regardless of how many ids matched.
                listener.onResult(true);
            }
        }

    }

}
