/*
 * Opens a grouped part of the selection with no surrounding space, to be matched by a
 * CloseParenClause.
 */
package app.db.query.builder.clause.group;

import app.db.query.builder.QueryState;
import app.db.query.builder.clause.Clause;

public class OpenParenClause extends LogicClause {
    public OpenParenClause(Clause parent) {
        super(parent);
    }

    @Override
    public QueryState apply(QueryState state) {
        state.whereBuilder.append("(");
        return state;
    }
}
