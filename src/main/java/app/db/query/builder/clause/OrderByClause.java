/*
 * Chooses the sort column, which build renders case-insensitively with COLLATE NOCASE.
 */
package app.db.query.builder.clause;

import app.db.query.builder.QueryState;

public class OrderByClause extends Clause {
    public final String column;

    public OrderByClause(Clause parent, String column) {
        super(parent);
        this.column = column;
    }

    @Override
    public QueryState apply(QueryState state) {
        // A later OrderByClause in the chain replaces this column, since the state keeps only one.
        state.sortColumn = column;
        return state;
    }
}
