/*
 * Looks up file relation rows in FileRelationsTable, and each lookup here excludes rows whose
 * deleted column is not "0". queryRelations matches a relation id and a RelationSource label, with
 * getCaseNotes and getCases fixing the source. getRelation matches a file id and returns only the
 * first row.
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.cache.function.EntityList;
import app.database.dao.filter.ContentDao;
import app.cache.entity.BaseEntity;
import app.cache.entity.FileRelationEntity;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.db.query.builder.clause.group.AndClause;
import app.data.schema.FileRelationsTable;

public class RelationDao extends ContentDao {

    public RelationDao(Context context) {
        super(context);
    }

    public EntityList<FileRelationEntity> getCaseNotes(String fileId) {
        return queryRelations(fileId, FileRelationEntity.RelationSource.CASE_NOTE);
    }

    public EntityList<FileRelationEntity> getCases(String fileId) {
        return queryRelations(fileId, FileRelationEntity.RelationSource.CASE);
    }

    public final EntityList<FileRelationEntity> queryRelations(String fileId, FileRelationEntity.RelationSource source) {
        UriClause select = new SelectClause(null, "").from(FileRelationsTable.contentUri);
        // Conditions are chained: each AndClause wraps the condition before it, and the next
        // PrefixClause names the column for the following test. This gives relation_id, then
        // source, then deleted.
        EqualsClause byRelation = new EqualsClause(new PrefixClause(select, "relation_id"), fileId);
        // The source column is compared with the enum's label string, not its name.
        String label = source.label;
        EqualsClause bySource = new EqualsClause(new PrefixClause(new AndClause(byRelation), "source"), label);
        PrefixClause deleted = new PrefixClause(new AndClause(bySource), "deleted");
        return toList(query(new EqualsClause(deleted, "0").build()));
    }

    public FileRelationEntity getRelation(String fileId) {
        UriClause select = new SelectClause(null, "").from(FileRelationsTable.contentUri);
        EqualsClause byFile = new EqualsClause(new PrefixClause(select, "file_id"), fileId);
        PrefixClause deleted = new PrefixClause(new AndClause(byFile), "deleted");
        // Only the first match is returned, so when several live rows share a file id, the choice
        // depends on the provider's row order.
        return (FileRelationEntity) toFirst(query(new EqualsClause(deleted, "0").build()));
    }

    @Override
    public BaseEntity toEntity(Cursor cursor) {
        return new FileRelationEntity(cursor);
    }

    @Override
    public Uri getContentUri() {
        return FileRelationsTable.contentUri;
    }
}
