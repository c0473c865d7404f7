/*
 * Sets the content URI that the built query targets.
 */
package app.db.query.builder.clause;

import android.net.Uri;

import app.db.query.Query;
import app.db.query.builder.QueryState;

public class UriClause extends Clause {
    /**
     * Stored as a string, which apply parses on every replay of the chain, so each built Query
     * gets its own parsed Uri.
     */
    public final String uri;

    public UriClause(Clause parent, String uri) {
        super(parent);
        this.uri = uri;
    }

    @Override
    public Query build() {
        return super.build();
    }

    @Override
    public QueryState apply(QueryState state) {
        state.uri = Uri.parse(uri);
        return state;
    }
}
