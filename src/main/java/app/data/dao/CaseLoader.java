/*
 * Reads the cases table through the clause builder. It returns the identity and version of every
 * case, the distinct group ids of live cases, the count of open cases for a user, the count of
 * closed cases, and the cases whose changes_state is not 2. Every query chains clauses onto one
 * SelectClause and renders it with build(). The count methods hand their cursor to the inherited
 * readCount.
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.cache.entity.BaseEntity;
import app.cache.entity.CaseEntity;
import app.cache.entity.CaseMetaEntity;
import app.cache.function.EntityList;
import app.data.schema.CasesTable;
import app.database.dao.filter.EntityActionDao;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.db.query.builder.clause.condition.NotClause;
import app.db.query.builder.clause.group.AndClause;
import app.db.query.builder.clause.group.CloseParenClause;
import app.db.query.builder.clause.group.OpenParenClause;
import app.db.query.builder.clause.group.OrClause;

import java.util.ArrayList;
import java.util.List;

public class CaseLoader extends EntityActionDao {

    public CaseLoader(Context context) {
        super(context);
    }

    /**
     * Loads only unique_identifier and version of every case, deleted ones included, since no
     * filter is applied.
     */
    public EntityList<CaseMetaEntity> listCases() {
        // Only two columns are projected, so CaseMetaEntity gets nothing beyond unique_identifier
        // and version from this cursor.
        Cursor cursor = query(new SelectClause(null, "unique_identifier, version")
                                                .from(CasesTable.CONTENT_URI)
                                                .build());
        EntityList<CaseMetaEntity> list = new EntityList<>();
        // The finally block closes the cursor whether the loop finishes or a CaseMetaEntity
        // constructor throws.
        try {
            while (cursor.moveToNext()) {
                list.add(new CaseMetaEntity(cursor));
            }
            return list;
        } finally {
            cursor.close();
        }
    }

    public List<String> listGroupIds() {
        List<String> list = new ArrayList<>();
        // DISTINCT collapses repeated group ids, but cases with no group still yield one NULL row,
        // which the isNull check below drops.
        UriClause from = new SelectClause(null, "DISTINCT group_id")
                .from(CasesTable.CONTENT_URI);
        PrefixClause deleted = new PrefixClause(from, "deleted");

        // try-with-resources closes the cursor even if reading a row throws.
        try (
                Cursor cursor = query(new EqualsClause(deleted, "0")
                                               .build())
        ) {
            while (cursor.moveToNext()) {
                if (!cursor.isNull(0)) {
                    list.add(cursor.getString(0));
                }
            }
        }
        return list;
    }

    public int countOpenForUser(String userId) {
        // COUNT(version) counts only rows whose version is not NULL.
        UriClause count = new SelectClause(null, "COUNT(version)")
                .from(CasesTable.CONTENT_URI);

        // (assignee_id = userId OR user_id = userId) AND status != closed AND deleted = 0
        OpenParenClause openParen = new OpenParenClause(count);
        PrefixClause assignee = new PrefixClause(openParen, "assignee_id");
        EqualsClause assigneeEquals = new EqualsClause(assignee, userId);
        OrClause or = new OrClause(assigneeEquals);
        PrefixClause user = new PrefixClause(or, "user_id");
        EqualsClause userEquals = new EqualsClause(user, userId);
        CloseParenClause closeParen = new CloseParenClause(userEquals);
        // The parentheses matter because AND binds tighter than OR. Without them, a case with
        // assignee_id = userId would be counted even when it is closed or deleted.
        AndClause and = new AndClause(closeParen);
        PrefixClause status = new PrefixClause(and, "status");
        NotClause notStatus = new NotClause(status);
        EqualsClause notClosed = new EqualsClause(notStatus, "closed");
        AndClause andDeleted = new AndClause(notClosed);
        PrefixClause deleted = new PrefixClause(andDeleted, "deleted");
        return readCount(query(new EqualsClause(deleted, "0").build()));
    }

    public int countClosed() {
        // Counts closed, non-deleted cases across all users, with no per-user filter as in
        // countOpenForUser.
        UriClause count = new SelectClause(null, "COUNT(version)")
                .from(CasesTable.CONTENT_URI);

        PrefixClause status = new PrefixClause(count, "status");
        EqualsClause closed = new EqualsClause(status, "closed");
        AndClause and = new AndClause(closed);
        PrefixClause deleted = new PrefixClause(and, "deleted");
        return readCount(query(new EqualsClause(deleted, "0").build()));
    }

    public EntityList<CaseEntity> listChangedState() {
        // No deleted filter is added, so deleted cases are listed too. Rows whose changes_state is
        // NULL are left out, since NULL != 2 is not true in SQL.
        UriClause select = new SelectClause(null, "")
                .from(CasesTable.CONTENT_URI);
        PrefixClause changes = new PrefixClause(select, "changes_state");
        NotClause notChanges = new NotClause(changes);
        String state = String.valueOf(2);
        return toList(query(new EqualsClause(notChanges, state)
                                                .build()));
    }

    @Override
    public BaseEntity toEntity(Cursor cursor) {
        return new CaseEntity(cursor);
    }

    @Override
    public Uri getContentUri() {
        return CasesTable.CONTENT_URI;
    }
}
