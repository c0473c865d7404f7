/*
 * Base for the sort-direction clauses; its build only defers to Clause.build and returns the same
 * Query.
 */
package app.db.query.builder.clause.order;

import app.db.query.Query;
import app.db.query.builder.clause.Clause;

public abstract class OrderClause extends Clause {
    public OrderClause(Clause parent) {
        super(parent);
    }

    @Override
    public Query build() {
        return super.build();
    }
}
