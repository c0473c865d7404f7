/*
 * Closes a grouped part of the selection without adding spaces, so the next clause must supply any
 * it needs.
 */
package app.db.query.builder.clause.group;

import app.db.query.builder.QueryState;
import app.db.query.builder.clause.Clause;

public class CloseParenClause extends Clause {
    public CloseParenClause(Clause parent) {
        super(parent);
    }

    @Override
    public QueryState apply(QueryState state) {
        state.whereBuilder.append(")");
        return state;
    }
}
