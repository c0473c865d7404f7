/*
 * Generic content-provider access for one entity type: subclasses supply the content URI and the
 * row-to-entity mapping, and the rest builds Query objects, runs them and writes back through
 * ContentValues. Each read goes through queryCursor and then readAll, which loops over the cursor
 * calling toEntity and closes it. Reads, inserts, updates and deletes try provider first and then
 * resolver; the constructor sets provider to null, so calls reach the resolver. Rows are addressed
 * by the unique_identifier column and soft deletion uses the deleted column, which syncEntities
 * and diffEntities rely on when merging incoming lists with stored rows.
 */
package app.database.dao.filter;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import app.cache.function.EntityList;
import app.cache.store.EntityLists;
import app.cache.entity.BaseEntity;
import app.db.query.Query;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.LimitClause;
import app.db.query.builder.clause.OrderByClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.db.query.builder.clause.order.AscClause;

import com.ixtadex.inspect4all.common.database.provider.IncontrolContentProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base content provider abstraction to the database
 *
 * @param <Entity> the entity type handled by this dao
 */
public abstract class ContentDao<Entity extends BaseEntity> {
    public final ContentResolver resolver;
    public final IncontrolContentProvider provider;
    public final Context context;

    public ContentDao(Context context) {
        this.context = context;
        this.provider = null;
        this.resolver = context.getContentResolver();
    }

    abstract public Entity toEntity(Cursor cursor);

    abstract public Uri getContentUri();

    /**
     * Delegates to queryByIds with a one-element list; that query has no deleted condition, so an
     * entity flagged deleted is still found, and null comes back only when no row has the id.
     */
    public Entity findById(String uniqueId) {
        ArrayList<String> ids = new ArrayList<>(1);
        ids.add(uniqueId);
        EntityList<Entity> entities = this.queryByIds(ids);
        if (entities.size() < 1) {
            return null;
        }
        return entities.get(0);
    }

    public EntityList<Entity> queryAll() {
        return this.queryWithDeleted(false);
    }

    /**
     * Returns the first not deleted entity ordered by its row id.
     */
    public Entity queryFirst() {
        UriClause uriClause = new SelectClause(null, "").from(this.getContentUri());
        PrefixClause deleted = new PrefixClause(uriClause, "deleted");
        EqualsClause notDeleted = new EqualsClause(deleted, "0");
        OrderByClause orderBy = new OrderByClause(notDeleted, "_id");
        AscClause ascending = new AscClause(orderBy);
        EntityList<Entity> entities = this.readAll(this.queryCursor(new LimitClause(ascending, 1).build()));
        if (entities.isEmpty()) {
            return null;
        }
        return entities.get(0);
    }

    public int deleteById(String uniqueId) {
        ArrayList<String> ids = new ArrayList<>(1);
        ids.add(uniqueId);
        return this.deleteByIds(ids);
    }

    public Cursor queryCursor(Query query) {
        Cursor cursor = null;
        Uri uri = query.uri;
        String[] projection = query.getProjection();
        String selectionClause = query.selection;
        String[] selectionArgs = query.getSelectionArgs();
        String sortOrder = query.sortOrder;
        // Provider is tried before resolver; if both are null the cursor stays null and readAll
        // will throw.
        if (this.provider != null) {
            cursor = this.provider.query(uri, projection, selectionClause, selectionArgs, sortOrder);
        } else if (this.resolver != null) {
            cursor = this.resolver.query(uri, projection, selectionClause, selectionArgs, sortOrder);
        }
        return cursor;
    }

    /**
     * Reads all of the items inside the cursor.
     *
     * @param cursor The cursor to read the items from
     * @return The entity list of items.
     */
    public EntityList<Entity> readAll(Cursor cursor) {
        EntityList<Entity> toReturn = new EntityList<>();
        // A null cursor is treated as a setup error and thrown as a RuntimeException instead of
        // giving an empty list.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    toReturn.add(this.toEntity(cursor));
                }
            } finally {
                // The cursor is closed even if toEntity throws, so callers must not use it after
                // readAll or readFirst.
                cursor.close();
            }
        } else {
            throw new RuntimeException("Cursor is null. Provider and Resolver are (probably) null!");
        }
        return toReturn;
    }

    public Entity readFirst(Cursor cursor) {
        EntityList<Entity> entities = this.readAll(cursor);
        return entities.size() > 0 ? entities.get(0) : null;
    }

    /**
     * Replaces any stored row with the same unique id by deleting it and then bulk-inserting the
     * value; the two steps are separate calls, and the returned count is the insert count only.
     */
    public int saveEntity(Entity value) {
        EntityList<Entity> entries = new EntityList<>(1);
        entries.add(value);
        this.deleteEntities(entries);
        return this.insertAll(entries);
    }

    public int deleteEntity(Entity entity) {
        // Wraps the entity in an anonymous ArrayList subclass whose initializer adds it, giving
        // deleteEntities a one-element collection.
        return this.deleteEntities(new ArrayList<Entity>(1) {{
            this.add(entity);
        }});
    }

    public int deleteEntities(Collection<Entity> entities) {
        // Null or empty input returns 0 without touching the provider, which also keeps
        // deleteWhereIdIn from throwing on an empty id list.
        if (entities != null && !entities.isEmpty()) {
            List<String> uniqueIds = (List<String>) entities.stream().map(UniqueIdFunction.INSTANCE).collect(java.util.stream.Collectors.toList());
            return this.deleteByIds(uniqueIds);
        }
        return 0;
    }

    public int deleteByIds(List<String> ids) {
        // Up to 500 ids go in one delete; an empty list also takes this path and makes
        // deleteWhereIdIn throw.
        if (ids.size() <= 500) {
            return this.deleteWhereIdIn(ids);
        } else {
            // delete in chunks of at most 500 ids
            int chunk;
            int chunkStart;
            int deleted = 0;
            // Example: 1201 ids give ceil(2.402) = 3 groups covering 0 to 500, 500 to 1000 and
            // 1000 to 1201, with Math.min trimming the last one; the total adds the per-chunk
            // counts.
            double numberOfGroups = Math.ceil((double) ids.size() / 500);
            for (chunk = 0; chunk < numberOfGroups; ++chunk) {
                chunkStart = chunk * 500;
                int chunkEnd = Math.min(ids.size(), chunkStart + 500);
                deleted += this.deleteWhereIdIn(ids.subList(chunkStart, chunkEnd));
            }

            return deleted;
        }
    }

    public final int deleteWhereIdIn(List<String> ids) {
        Uri uri = this.getContentUri();
        String whereClausePrefix = "unique_identifier in (";
        if (ids.size() < 1) {
            throw new RuntimeException("Invalid number of arguments, expected more than 0 but got " + ids.size());
        } else {
            // For n ids the text is "?" followed by n-1 copies of ", ?", so three ids give
            // unique_identifier in (?, ?, ?); the ids go in as selection arguments, not into the
            // text.
            StringBuilder placeholders = new StringBuilder(ids.size() * 2 - 1);
            placeholders.append('?');

            for (int i = 1; i < ids.size(); ++i) {

                placeholders.append(", ?");
            }

            String whereClauseList = placeholders.toString();
            return this.deleteRows(uri, whereClausePrefix + whereClauseList + ')', ids.toArray(new String[0]));
        }
    }

    public final int deleteRows(Uri uri, String whereClause, String[] whereArgs) {
        if (this.provider != null) {
            return this.provider.delete(uri, whereClause, whereArgs);
        }
        if (this.resolver != null) {
            return this.resolver.delete(uri, whereClause, whereArgs);
        }
        return 0;
    }

    public final EntityLists<Entity> applyMerge(EntityLists<Entity> entityLists) {
        // Inserts primary, updates secondary and deletes tertiary in that order, matching the
        // insert, update and delete lists built by diffEntities; the same lists object is
        // returned.
        this.insertAll(entityLists.primaryList);
        this.updateAll(entityLists.secondaryList);
        this.deleteEntities(entityLists.tertiaryList);
        return entityLists;
    }

    public final EntityLists<Entity> syncEntities(EntityList<Entity> entityList) {
        // Compares against every stored row including ones flagged deleted, so a stored
        // soft-deleted row still counts as present.
        return this.applyMerge(this.diffEntities(entityList, this.queryWithDeleted(true)));
    }

    /**
     * Splits the given entities against the stored ones into entities to insert,
     * to update and stored entities to delete.
     */
    public EntityLists<Entity> diffEntities(EntityList<Entity> entityList, EntityList<Entity> localList) {
        // Copy so the removeAll calls below leave the caller's incoming list alone; localList
        // itself is changed, since delete candidates are removed from it.
        EntityList<Entity> remainingList = new EntityList<>(entityList);

        // Delete list: stored entities with no equal in the incoming list that are also syncable;
        // contains relies on the entities' equals.
        EntityList<Entity> deleteList = (EntityList<Entity>) localList.stream()
                .filter(new NotContainedPredicate(remainingList))
                .filter((java.util.function.Predicate<BaseEntity>) BaseEntity::isSyncable)
                .collect(EntityList.collector());
        localList.removeAll(deleteList);

        // Insert list: incoming entities with no equal among the remaining stored ones and not
        // flagged deleted.
        EntityList<Entity> insertList = (EntityList<Entity>) remainingList.stream()
                .filter(new NotInCollectionPredicate(localList))
                .filter(NotMarkedPredicate.INSTANCE)
                .collect(EntityList.collector());

        remainingList.removeAll(insertList);

        // Update list: leftover incoming entities whose stored equals are all replaceable. An
        // incoming entity that is not stored but is flagged deleted skips insert, passes this
        // filter because it has no stored equal, and lands here; one with a non-replaceable stored
        // copy is dropped.
        EntityList<Entity> updateList = (EntityList<Entity>) remainingList.stream()
                .filter(new DuplicateFilterPredicate(localList))
                .collect(EntityList.collector());

        remainingList.removeAll(updateList);

        return new EntityLists<>(insertList, updateList, deleteList);
    }

    public EntityList<Entity> queryWithDeleted(boolean addAllowDeleted) {
        UriClause uriClause = new SelectClause(null, "").from(this.getContentUri());
        Query query;
        // true returns every row; false keeps only rows whose deleted column is 0.
        if (addAllowDeleted) {
            query = uriClause.build();
        } else {
            PrefixClause deleted = new PrefixClause(uriClause, "deleted");
            query = new EqualsClause(deleted, "0").build();
        }
        return readAll(queryCursor(query));
    }

    public int markDirtyAndSave(EntityList<Entity> entityList) {
        // Sets deleted to true on the passed objects themselves, then writes them with updateAll,
        // so this is a soft delete whose count is the list size.
        for (Entity entity : entityList) {
            entity.deleted = true;
        }
        return updateAll(entityList);
    }

    public EntityList<Entity> queryByIds(List<String> ids) {
        UriClause uriClause = new SelectClause(null, "").from(this.getContentUri());
        // Builds an IN condition on unique_identifier with no deleted filter and without the
        // 500-id chunking used for deletes.
        Query query = new PrefixClause(uriClause, "unique_identifier").in(ids).build();
        return readAll(queryCursor(query));
    }

    public int insertOne(Entity entity) {
        EntityList<Entity> entries = new EntityList<>(1);
        entries.add(entity);
        return insertAll(entries);
    }

    public int insertAll(EntityList<Entity> entries) {
        int insertCount = 0;
        // Each entity becomes ContentValues and all go in one bulkInsert; null or empty input, or
        // neither provider nor resolver, returns 0.
        if (entries != null && !entries.isEmpty()) {
            ContentValues[] values = new ContentValues[entries.size()];

            for (int i = 0; i < entries.size(); ++i) {
                values[i] = entries.get(i).toContentValues();
            }

            Uri uri = this.getContentUri();
            if (this.provider != null) {
                insertCount = this.provider.bulkInsert(uri, values);
            } else if (this.resolver != null) {
                insertCount = this.resolver.bulkInsert(uri, values);
            }

        }
        return insertCount;
    }

    public int updateEntity(Entity entity) {
        int updateCount = 0;
        String idSelection = "unique_identifier = ?";
        // Uses the entity's own contentUri rather than getContentUri and matches the row by
        // unique_identifier; the count is what the provider or resolver reports.
        Uri uri = entity.contentUri();
        ContentValues values = entity.toContentValues();
        String[] idArgs = new String[]{entity.uniqueId};
        if (this.provider != null) {
            updateCount = this.provider.update(uri, values, idSelection, idArgs);
        } else if (this.resolver != null) {
            updateCount = this.resolver.update(uri, values, idSelection, idArgs);
        }
        return updateCount;
    }

    public EntityList<Entity> queryDeleted() {
        UriClause uriClause = new SelectClause(null, "").from(this.getContentUri());
        PrefixClause deleted = new PrefixClause(uriClause, "deleted");
        Query query = new EqualsClause(deleted, "1").build();
        return this.readAll(this.queryCursor(query));
    }


    public int readFirstInt(Cursor cursor) {
        try {
            // The result of moveToFirst is not checked, so the cursor must hold at least one row;
            // column 0 is read as an int, as for a count query.
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    public int updateAll(EntityList<Entity> entities) {
        if (entities == null || entities.isEmpty()) {
            return 0;
        }
        int size = entities.size();
        ContentValues[] values = new ContentValues[size];
        for (int i = 0; i < entities.size(); ++i) {
            values[i] = entities.get(i).toContentValues();
        }

        Uri uri = this.getContentUri();
        List<String> uniqueIds = entities.uniqueIds();
        // One update operation per entity, each selecting its row by unique_identifier; values[i]
        // is paired with uniqueIds.get(i), so uniqueIds() has to return ids in list order.
        ArrayList<ContentProviderOperation> ops = new ArrayList<>(size);
        for (int i = 0; i < size; ++i) {
            ContentValues value = values[i];
            String uniqueId = uniqueIds.get(i);
            ops.add(ContentProviderOperation.newUpdate(uri)
                    .withValues(value)
                    .withSelection("unique_identifier = ?", new String[]{uniqueId})
                    .build());
        }
        // Checked batch failures are rethrown unchecked; the resolver path sends the batch to a
        // fixed authority string rather than one taken from the URI.
        try {
            if (provider != null) {
                this.provider.applyBatch(ops);
            } else if (this.resolver != null) {
                this.resolver.applyBatch("com.ixtadex.inspect4all.prominus.provider", ops);
            }
        } catch (OperationApplicationException | RemoteException e) {
            throw new RuntimeException(e);
        }
        // Returns the number of entities sent, not the number of rows the batch changed.
        return uniqueIds.size();
    }

    // the names the table DAOs call these by
    public Cursor query(Query query) {
        return queryCursor(query);
    }

    public EntityList<Entity> toList(Cursor cursor) {
        return readAll(cursor);
    }

    public Entity toFirst(Cursor cursor) {
        return readFirst(cursor);
    }

    public int readCount(Cursor cursor) {
        return readFirstInt(cursor);
    }

    public Entity findFirst() {
        return queryFirst();
    }

    public Entity find(String uniqueId) {
        return findById(uniqueId);
    }

    public Entity load(String uniqueId) {
        return findById(uniqueId);
    }

    public int insert(Entity entity) {
        return insertOne(entity);
    }
}
