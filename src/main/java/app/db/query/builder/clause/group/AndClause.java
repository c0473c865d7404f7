/*
 * Joins two conditions with AND, padding it with spaces on both sides so it stays apart from the
 * text around it.
 */
package app.db.query.builder.clause.group;

import app.db.query.builder.QueryState;
import app.db.query.builder.clause.Clause;

public class AndClause extends LogicClause {
    public AndClause(Clause parent) {
        super(parent);
    }

    @Override
    public QueryState apply(QueryState state) {
        state.whereBuilder.append(" AND ");
        return state;
    }
}
