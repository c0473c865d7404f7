/*
 * Mutable record that the clauses fill while Clause.getState replays a chain; each getState call
 * starts from a new one.
 */
package app.db.query.builder;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class QueryState {
    public Uri uri;

    public final List<String> projectionList = new ArrayList<>();

    public final StringBuilder whereBuilder = new StringBuilder();
    public final List<String> selectionArgList = new ArrayList<>();

    public String sortColumn;
    public String sortDirection;

    /**
     * -1 marks the value as unset: build then writes no LIMIT, and it writes OFFSET only when a
     * limit is also set.
     */
    public int limit = -1;
    public int offset = -1;
}
