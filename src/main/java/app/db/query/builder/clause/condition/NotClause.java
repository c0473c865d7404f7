/*
 * Writes a negation token in front of the operator that follows.
 */
package app.db.query.builder.clause.condition;

import app.db.query.builder.QueryState;
import app.db.query.builder.clause.Clause;

public class NotClause extends ConditionClause {
    /**
     * Package-visible so that EqualsClause can find and rewrite this exact text, trailing space
     * included.
     */
    static final String TOKEN_NOT = "NOT ";

    public NotClause(Clause parent) {
        super(parent);
    }

    @Override
    public QueryState apply(QueryState state) {
        state.whereBuilder.append(TOKEN_NOT);
        return state;
    }
}
