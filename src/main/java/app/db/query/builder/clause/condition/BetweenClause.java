/*
 * Completes a condition as a range test with two bound placeholders.
 */
package app.db.query.builder.clause.condition;

import app.db.query.builder.QueryState;
import app.db.query.builder.clause.Clause;

public class BetweenClause<T> extends ConditionClause {
    public T lower, upper;

    public BetweenClause(Clause parent, T lower, T upper) {
        super(parent);
        this.lower = lower;
        this.upper = upper;
    }

    @Override
    public QueryState apply(QueryState state) {
        // There is no leading space here, because the preceding prefix already ends with one.
        state.whereBuilder.append("BETWEEN ? AND ?");
        // Bounds are added lower first to match the placeholder order; String.valueOf turns 5L
        // into "5" and null into "null".
        state.selectionArgList.add(String.valueOf(lower));
        state.selectionArgList.add(String.valueOf(upper));
        return state;
    }
}
