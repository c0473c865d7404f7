/*
 * Completes a condition as a pattern match, with the pattern supplied as a bound argument.
 */
package app.db.query.builder.clause.condition;

import app.db.query.builder.QueryState;
import app.db.query.builder.clause.Clause;

public class LikeClause extends ConditionClause {
    public final String pattern;

    public LikeClause(Clause parent, String pattern) {
        super(parent);
        this.pattern = pattern;
    }

    @Override
    public QueryState apply(QueryState state) {
        state.whereBuilder.append("LIKE ?");
        // The pattern is passed unchanged, so any % or _ wildcards must already be in it.
        state.selectionArgList.add(pattern);
        return state;
    }
}
