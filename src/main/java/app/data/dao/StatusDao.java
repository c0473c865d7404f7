/*
 * Reads FilesTable rows as FileEntity; getByStatus returns files whose status column equals the
 * status's apiValue and whose deleted column is "0".
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.database.dao.filter.EntityActionDao;
import app.cache.entity.BaseEntity;
import app.cache.entity.FileEntity;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.db.query.builder.clause.group.AndClause;
import app.data.schema.FilesTable;

import java.util.List;

public class StatusDao extends EntityActionDao {

    public StatusDao(Context context) {
        super(context);
    }

    public List<FileEntity> getByStatus(FileEntity.FileStatus status) {
        UriClause select = new SelectClause(null, "").from(FilesTable.CONTENT_URI);
        // The column holds the apiValue string, so the enum is matched by that value rather than
        // by its name or ordinal.
        String apiValue = status.apiValue;
        EqualsClause byStatus = new EqualsClause(new PrefixClause(select, "status"), apiValue);
        PrefixClause deleted = new PrefixClause(new AndClause(byStatus), "deleted");
        return toList(query(new EqualsClause(deleted, "0").build()));
    }

    @Override
    public BaseEntity toEntity(final Cursor cursor) {
        return new FileEntity(cursor);
    }

    @Override
    public Uri getContentUri() {
        return FilesTable.CONTENT_URI;
    }


}
