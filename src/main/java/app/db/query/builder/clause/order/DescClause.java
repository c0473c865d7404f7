/*
 * Sets descending sort order; the trailing space lets a LIMIT suffix follow directly in the built
 * sort order.
 */
package app.db.query.builder.clause.order;

import app.db.query.builder.QueryState;
import app.db.query.builder.clause.Clause;

public class DescClause extends OrderClause {
    public DescClause(Clause parent) {
        super(parent);
    }

    @Override
    public QueryState apply(QueryState state) {
        state.sortDirection = "DESC ";
        return state;
    }
}
