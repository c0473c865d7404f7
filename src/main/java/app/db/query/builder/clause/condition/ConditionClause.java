/*
 * Common base for the operators that complete a condition; its build only defers to Clause.build
 * and returns the same Query.
 */
package app.db.query.builder.clause.condition;

import app.db.query.Query;
import app.db.query.builder.clause.Clause;

public abstract class ConditionClause extends Clause {
    public ConditionClause(Clause parent) {
        super(parent);
    }

    @Override
    public Query build() {
        return super.build();
    }
}
