/*
 * Reads notification rows from NotificationsTable filtered by the date column, built with the
 * clause chain: a PrefixClause names a column for the condition that follows, and an AndClause
 * joins the next one. getByDateRange returns NotificationEntity rows and can leave out
 * soft-deleted ones. getByDateTime takes DateTime bounds, sorts ascending by date and wraps each
 * row in NotificationMetaEntity.
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.cache.function.EntityList;
import app.database.dao.filter.EntityActionDao;
import app.cache.entity.BaseEntity;
import app.cache.entity.NotificationEntity;
import app.cache.entity.NotificationMetaEntity;
import app.db.query.Query;
import app.db.query.builder.clause.OrderByClause;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.condition.BetweenClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.db.query.builder.clause.group.AndClause;
import app.db.query.builder.clause.order.AscClause;
import app.data.schema.NotificationsTable;

import org.joda.time.DateTime;

public class DateRangeDao extends EntityActionDao {

    public DateRangeDao(Context context) {
        super(context);
    }

    public EntityList<NotificationEntity> getByDateRange(boolean withDeleted, long start, long end) {
        UriClause select = new SelectClause(null, "").from(NotificationsTable.contentUri);
        Query query;
        // With withDeleted true only the date bounds apply; otherwise rows must also have deleted
        // equal to "0".
        if (withDeleted) {
            query = new PrefixClause(select, "date").between(start, end).build();
        } else {
            BetweenClause<Long> byDate = new PrefixClause(select, "date").between(start, end);
            PrefixClause deleted = new PrefixClause(new AndClause(byDate), "deleted");
            query = new EqualsClause(deleted, "0").build();
        }
        return toList(query(query));
    }

    public EntityList<NotificationMetaEntity> getByDateTime(DateTime start, DateTime end) {
        UriClause select = new SelectClause(null, "").from(NotificationsTable.contentUri);
        // DateTime bounds are converted to epoch milliseconds, the same long values getByDateRange
        // compares against. This query has no deleted filter, so soft-deleted rows are included.
        BetweenClause<Long> byDate = new PrefixClause(select, "date").between(start.getMillis(), end.getMillis());
        OrderByClause ordered = new OrderByClause(byDate, "date");
        EntityList<NotificationEntity> all = toList(query(new AscClause(ordered).build()));
        return new EntityList<>(all.map(NotificationMetaEntity::new));
    }

    @Override
    public BaseEntity toEntity(Cursor cursor) {
        return new NotificationEntity(cursor);
    }

    @Override
    public Uri getContentUri() {
        return NotificationsTable.contentUri;
    }


}
