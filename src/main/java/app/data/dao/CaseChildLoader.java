/*
 * Loads the non-deleted notes of one case, and otherwise maps case-note rows to CaseNoteEntity for
 * the inherited EntityActionDao methods.
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.cache.entity.BaseEntity;
import app.cache.entity.CaseNoteEntity;
import app.data.schema.CaseNotesTable;
import app.database.dao.filter.EntityActionDao;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.db.query.builder.clause.group.AndClause;

import java.util.List;

public class CaseChildLoader extends EntityActionDao {

    public CaseChildLoader(Context context) {
        super(context);
    }

    /**
     * Each clause wraps the one before it, so the chain reads from CaseNotesTable where deleted =
     * 0 AND case_uuid = caseId. The deleted filter comes first and the case filter is appended
     * last when build() renders the chain.
     */
    public List<CaseNoteEntity> listByCase(String caseId) {
        UriClause select = new SelectClause(null, "")
                .from(CaseNotesTable.CONTENT_URI);
        PrefixClause deleted = new PrefixClause(select, "deleted");
        EqualsClause notDeleted = new EqualsClause(deleted, "0");
        AndClause and = new AndClause(notDeleted);
        PrefixClause caseColumn = new PrefixClause(and, "case_uuid");

        return toList(
                query(new EqualsClause(caseColumn, caseId)
                                  .build())
        );
    }

    @Override
    public BaseEntity toEntity(Cursor cursor) {
        return new CaseNoteEntity(cursor);
    }

    @Override
    public Uri getContentUri() {
        return CaseNotesTable.CONTENT_URI;
    }
}
