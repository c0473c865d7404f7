/*
 * Adds one column to the projection and moves on to choosing the URI through from.
 */
package app.db.query.builder.clause;

import android.net.Uri;

import app.db.query.builder.QueryState;

public class SelectClause extends Clause {
    public final String column;

    public SelectClause(Clause parent, String column) {
        super(parent);
        this.column = column;
    }

    @Override
    public QueryState apply(QueryState state) {
        // An empty column adds nothing, so a chain whose selects are all empty yields an empty
        // projection array.
        if (!column.isEmpty()) {
            state.projectionList.add(column);
        }
        return state;
    }

    public UriClause from(Uri uri) {
        // The URI is kept as text and parsed again whenever the state is applied.
        return new UriClause(this, uri.toString());
    }
}
