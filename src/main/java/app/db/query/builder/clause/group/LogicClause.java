/*
 * Abstract base shared by the joining and grouping clauses; it adds no behaviour of its own.
 */
package app.db.query.builder.clause.group;

import app.db.query.builder.clause.Clause;

public abstract class LogicClause extends Clause {
    public LogicClause(Clause parent) {
        super(parent);
    }
}
