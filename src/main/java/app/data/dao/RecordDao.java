/*
 * Reads group member rows from GroupMembersTable as GroupMemberEntity. queryWithDeleted returns
 * every row when asked to include deleted ones, and otherwise only rows whose deleted column is
 * "0".
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.cache.function.EntityList;
import app.database.dao.filter.EntityActionDao;
import app.cache.entity.BaseEntity;
import app.cache.entity.GroupMemberEntity;
import app.db.query.Query;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.data.schema.GroupMembersTable;

public class RecordDao extends EntityActionDao {

    public RecordDao(Context context) {
        super(context);
    }

    @Override
    public BaseEntity toEntity(Cursor cursor) {
        return new GroupMemberEntity(cursor);
    }

    @Override
    public EntityList<GroupMemberEntity> queryWithDeleted(boolean withDeleted) {
        UriClause select = new SelectClause(null, "").from(GroupMembersTable.contentUri);
        Query query;
        // With false, soft-deleted members are filtered out in the query itself rather than after
        // the rows are loaded.
        if (withDeleted) {
            query = select.build();
        } else {
            PrefixClause deleted = new PrefixClause(select, "deleted");
            query = new EqualsClause(deleted, "0").build();
        }
        return toList(query(query));
    }

    @Override
    public Uri getContentUri() {
        return GroupMembersTable.contentUri;
    }
}
