/*
 * Joins two conditions with OR, padding it with spaces so the operands stay separate.
 */
package app.db.query.builder.clause.group;

import app.db.query.builder.QueryState;
import app.db.query.builder.clause.Clause;

public class OrClause extends LogicClause {
    public OrClause(Clause parent) {
        super(parent);
    }

    @Override
    public QueryState apply(QueryState state) {
        state.whereBuilder.append(" OR ");
        return state;
    }
}
