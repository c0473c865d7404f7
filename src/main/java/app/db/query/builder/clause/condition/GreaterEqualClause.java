/*
 * Completes a condition as a greater-or-equal comparison.
 */
package app.db.query.builder.clause.condition;

import app.db.query.builder.QueryState;
import app.db.query.builder.clause.Clause;

import app.text.StringUtils;

public class GreaterEqualClause<T> extends ConditionClause {
    public String bound;

    public GreaterEqualClause(Clause parent, String bound) {
        super(parent);
        this.bound = bound;
    }

    @Override
    public QueryState apply(QueryState state) {
        // The bound is written directly into the selection text and adds no selection argument, so
        // a bound of "10" gives " >= 10".
        state.whereBuilder.append(StringUtils.newBuilder(" >= ").append(bound).toString());
        return state;
    }
}
