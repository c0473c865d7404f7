/*
 * Reads task rows from the tasks content URI. Each query method chains clause builders starting
 * from a SelectClause on that URI, builds a Query, runs it through the inherited queryCursor and
 * turns every row into a TaskEntry with toEntity inside readAll, which also closes the cursor.
 * Inserts, updates and soft deletes come from EntityActionDao.
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.cache.function.EntityList;
import app.data.schema.TasksTable;
import app.database.dao.filter.EntityActionDao;
import app.cache.entity.TaskEntry;
import app.cache.entity.TaskMetaEntry;
import app.db.query.Query;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.OrderByClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.condition.BetweenClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.db.query.builder.clause.group.AndClause;
import app.db.query.builder.clause.group.OrClause;
import app.db.query.builder.clause.order.AscClause;

import org.joda.time.DateTime;

public class RecordQueryDao extends EntityActionDao<TaskEntry> {

	public RecordQueryDao(Context context) {
		super(context);
	}

	@Override
	public TaskEntry toEntity(Cursor cursor) {
		// Called by readAll once per row while the cursor sits on that row, so the TaskEntry is
		// built from the cursor's current position.
		return new TaskEntry(cursor);
	}

	@Override
	public Uri getContentUri() {
		return TasksTable.CONTENT_URI;
	}

	public EntityList<TaskEntry> queryByDate(boolean hasDisplayLockPin, long startDate, long endDate) {
		UriClause uriClause = new SelectClause(null, "").from(TasksTable.CONTENT_URI);
		Query query;
		// With hasDisplayLockPin true only the date range filters, so rows flagged deleted come
		// back too; otherwise a deleted equals "0" condition is joined to the range through an
		// AndClause.
		if (hasDisplayLockPin) {
			query = new PrefixClause(uriClause, "date").between(startDate, endDate).build();
		} else {
			BetweenClause<Long> dateRange = new PrefixClause(uriClause, "date").between(startDate, endDate);
			AndClause and = new AndClause(dateRange);
			PrefixClause deleted = new PrefixClause(and, "deleted");
			query = new EqualsClause(deleted, "0").build();
		}

		return readAll(queryCursor(query));
	}

	/**
	 * Maps to a {@link TaskMetaEntry}.
	 * @param startDate The start date of the query
	 * @param endDate The end date of the query
	 * @return The list of queries mapped to the {@link TaskMetaEntry}
	 */
	public EntityList<TaskMetaEntry> queryByDateRange(DateTime startDate, DateTime endDate) {
		UriClause uriClause = new SelectClause(null, "").from(TasksTable.CONTENT_URI);
		// DateTime bounds become epoch milliseconds through getMillis, and rows are ordered by
		// date ascending.
		BetweenClause<Long> dateRange = new PrefixClause(uriClause, "date").between(startDate.getMillis(), endDate.getMillis());
		OrderByClause orderBy = new OrderByClause(dateRange, "date");
		Query query = new AscClause(orderBy).build();

		EntityList<TaskEntry> allTasks = readAll(queryCursor(query));
		// Each TaskEntry is passed to the TaskMetaEntry constructor through map, giving one meta
		// entry per row read.
		return new EntityList<TaskMetaEntry>(allTasks.map(TaskMetaEntry::new));
	}


	public EntityList<TaskEntry> queryByStatus() {
		UriClause uriClause = new SelectClause(null, "").from(TasksTable.CONTENT_URI);
		// Matches rows whose status is 1 or 0 by putting an OrClause between two status equality
		// conditions; no deleted condition is added.
		PrefixClause status = new PrefixClause(uriClause, "status");
		String firstStatus = String.valueOf(1);
		EqualsClause firstMatch = new EqualsClause(status, firstStatus);
		OrClause or = new OrClause(firstMatch);
		PrefixClause orStatus = new PrefixClause(or, "status");
		String secondStatus = String.valueOf(0);
		Query query = new EqualsClause(orStatus, secondStatus).build();
		return readAll(queryCursor(query));
	}


}
