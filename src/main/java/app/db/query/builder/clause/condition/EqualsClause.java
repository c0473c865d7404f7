/*
 * Completes a condition as an IS test with one bound value, and merges with a directly preceding
 * NotClause to form IS NOT.
 */
package app.db.query.builder.clause.condition;

import app.db.query.builder.QueryState;
import app.db.query.builder.clause.Clause;

public class EqualsClause extends ConditionClause {
    public final String value;

    public EqualsClause(Clause parent, String value) {
        super(parent);
        // Rejected at construction, so apply always adds a non-null selection argument.
        if (value == null) {
            throw new IllegalArgumentException("Selector can not be null");
        }
        this.value = value;
    }

    @Override
    public QueryState apply(QueryState state) {
        // After a NOT clause, turn the trailing "NOT " into "IS NOT ?"
        if (parent instanceof NotClause) {
            // The parent NotClause appended its token last, so lastIndexOf finds it: "name NOT "
            // becomes "name IS NOT ?".
            int start = state.whereBuilder.lastIndexOf(NotClause.TOKEN_NOT);
            int end = start + NotClause.TOKEN_NOT.length();
            state.whereBuilder.replace(start, end, "IS NOT ?");
        } else {
            state.whereBuilder.append("IS ?");
        }
        state.selectionArgList.add(value);
        return state;
    }
}
