/*
 * Reads GroupsTable rows as GroupEntity, with queryWithDeleted choosing between all rows and only
 * those whose deleted column is "0".
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.cache.function.EntityList;
import app.database.dao.filter.EntityActionDao;
import app.cache.entity.BaseEntity;
import app.cache.entity.GroupEntity;
import app.db.query.Query;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.data.schema.GroupsTable;

public class ItemDao extends EntityActionDao {

    public ItemDao(Context context) {
        super(context);
    }

    @Override
    public BaseEntity toEntity(Cursor cursor) {
        return new GroupEntity(cursor);
    }

    @Override
    public EntityList<GroupEntity> queryWithDeleted(boolean withDeleted) {
        UriClause select = new SelectClause(null, "").from(GroupsTable.contentUri);
        Query query;
        // A true flag builds the bare select; false adds the condition that deleted equals "0",
        // which leaves soft-deleted groups out.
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
        return GroupsTable.contentUri;
    }
}
