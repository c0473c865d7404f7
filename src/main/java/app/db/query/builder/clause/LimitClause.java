/*
 * Sets the row limit, which build turns into a LIMIT suffix on the sort order.
 */
package app.db.query.builder.clause;

import app.db.query.Query;
import app.db.query.builder.QueryState;

public class LimitClause extends Clause {
    public final int limit;

    public LimitClause(Clause parent, int limit) {
        super(parent);
        // A value of -1 equals the unset marker, so no LIMIT is written.
        this.limit = limit;
    }

    @Override
    public Query build() {
        return super.build();
    }

    @Override
    public QueryState apply(QueryState state) {
        state.limit = limit;
        return state;
    }
}
