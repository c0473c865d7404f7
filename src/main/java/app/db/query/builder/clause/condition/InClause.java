/*
 * Completes a condition as membership in a list, with one placeholder and one argument per value.
 */
package app.db.query.builder.clause.condition;

import app.db.query.builder.QueryState;
import app.db.query.builder.clause.Clause;

import java.util.Arrays;

public class InClause extends ConditionClause {
    public final String[] values;

    public InClause(Clause parent, String... values) {
        super(parent);
        // Copying the array keeps later changes by the caller out of the query.
        this.values = Arrays.copyOf(values, values.length);
    }

    @Override
    public QueryState apply(QueryState state) {
        state.whereBuilder.append("IN (");

        for (int idx = 0; idx < values.length; idx++) {
            // Only the last value skips the comma, so three values give "IN (?,?,?) ", while an
            // empty array gives "IN () " with no arguments.
            if (idx >= values.length - 1) {
                state.whereBuilder.append("?");
            } else {
                state.whereBuilder.append("?,");
            }
            state.selectionArgList.add(values[idx]);
        }

        state.whereBuilder.append(") ");

        return state;
    }
}
