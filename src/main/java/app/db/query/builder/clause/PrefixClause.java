/*
 * Starts a condition by writing a column or expression into the selection text, then offers
 * between and in to complete it.
 */
package app.db.query.builder.clause;

import app.db.query.builder.QueryState;
import app.db.query.builder.clause.condition.BetweenClause;
import app.db.query.builder.clause.condition.InClause;

import java.util.List;

public class PrefixClause extends Clause {
    public final String prefix;

    public PrefixClause(Clause parent, String prefix) {
        super(parent);
        this.prefix = prefix;
    }

    @Override
    public QueryState apply(QueryState state) {
        // The trailing space separates the prefix from the operator: "date " followed by "BETWEEN
        // ? AND ?".
        state.whereBuilder.append(prefix).append(" ");
        return state;
    }

    public BetweenClause<Long> between(long lower, long upper) {
        return new BetweenClause<>(this, lower, upper);
    }

    public InClause in(List<String> values) {
        // The list is copied into an array, and each element becomes one placeholder argument.
        return new InClause(this, values.toArray(new String[values.size()]));
    }
}
