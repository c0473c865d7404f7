/*
 * Manages group-member link rows in GroupRelationsTable as GroupMemberLinkEntity. deleteGroup
 * finds every link for a group id and hands the mapped results to deleteByIds in one call.
 * queryWithDeleted returns either all links or only those whose deleted column is "0".
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.cache.function.EntityList;
import app.database.dao.filter.EntityActionDao;
import app.cache.entity.BaseEntity;
import app.cache.entity.GroupMemberLinkEntity;
import app.db.query.Query;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.data.schema.GroupRelationsTable;

import java.util.stream.Collectors;

import java.util.stream.Stream;
import java.util.stream.Stream;

import java.util.List;

public class GroupDao extends EntityActionDao {

    public GroupDao(Context context) {
        super(context);
    }

    public void deleteGroup(String groupId) {
        UriClause select = new SelectClause(null, "").from(GroupRelationsTable.contentUri);
        PrefixClause groupColumn = new PrefixClause(select, "group_id");
        // This lookup has no deleted filter, so links already marked deleted are passed to
        // deleteByIds too.
        Stream links = (toList(query(new EqualsClause(groupColumn, groupId).build()))).stream();
        // Collect the ids of the group's member links
        Stream ids = ((Stream) links).map(IdExtractor.INSTANCE);
        java.util.stream.Collector collector = java.util.stream.Collectors.toList();
        List memberIndexes = (List) ((Stream) ids).collect(collector);
        // A group with no links skips deleteByIds entirely.
        if ( ! (memberIndexes == null || memberIndexes.size() == 0) ) {
            deleteByIds(memberIndexes);
        }
    }

    @Override
    public BaseEntity toEntity(Cursor cursor) {
        return new GroupMemberLinkEntity(cursor);
    }

    @Override
    public EntityList<GroupMemberLinkEntity> queryWithDeleted(boolean withDeleted) {
        UriClause select = new SelectClause(null, "").from(GroupRelationsTable.contentUri);
        Query query;
        // true returns every row of the table; false adds the condition that deleted equals "0".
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
        return GroupRelationsTable.contentUri;
    }
}
