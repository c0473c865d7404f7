/*
 * Completes a condition with a test for a non-null value, which needs no argument.
 */
package app.db.query.builder.clause.condition;

import app.db.query.builder.QueryState;
import app.db.query.builder.clause.Clause;

public class IsNotNullClause extends ConditionClause {
    public IsNotNullClause(Clause parent) {
        super(parent);
    }

    @Override
    public QueryState apply(QueryState state) {
        // Only text is added; the selection arguments stay unchanged.
        state.whereBuilder.append("IS NOT NULL ");
        return state;
    }
}
