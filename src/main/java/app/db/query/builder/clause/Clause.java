/*
 * Base of a fluent query builder in which each clause keeps its parent, so a chain is a linked
 * list ending at the newest clause. build replays that chain into a fresh QueryState and converts
 * the state into a Query.
 */
package app.db.query.builder.clause;

import android.net.Uri;

import app.db.query.Query;
import app.db.query.builder.QueryState;

import app.text.StringUtils;

public abstract class Clause {
    public final Clause parent;

    public Clause(Clause parent) {
        this.parent = parent;
    }

    /**
     * Can be called on any clause; the result reflects only that clause and its ancestors.
     */
    public Query build() {
        QueryState state = getState();

        Uri uri = state.uri;
        String[] projection = state.projectionList.toArray(new String[state.projectionList.size()]);
        String selection = state.whereBuilder.toString();
        String[] selectionArgs = state.selectionArgList.toArray(new String[state.selectionArgList.size()]);

        String sortOrder = "";
        if (state.sortColumn != null) {
            // For example, column "name" with DESC gives "name COLLATE NOCASE DESC ", and without
            // a direction the text ends after NOCASE and its space.
            sortOrder = StringUtils.newBuilder(StringUtils.concat(state.sortColumn, " COLLATE NOCASE "))
                    .append(state.sortDirection != null ? state.sortDirection : "")
                    .toString();
        }
        String limit = "";
        if (state.limit != -1) {
            limit = StringUtils.newBuilder("LIMIT ").append(state.limit).toString();
            if (state.offset != -1) {
                // For example, a limit of 20 with an offset of 40 gives "LIMIT 20 OFFSET 40",
                // while an offset without a limit is dropped.
                limit = StringUtils.newBuilderTwo(limit, " OFFSET ").append(state.offset).toString();
            }
        }
        // The limit travels inside the sort order string, because CursorLoader has no separate
        // limit argument, and Query adds a column when the sort part is empty.
        sortOrder += limit;

        return new Query(uri, projection, selection, selectionArgs, sortOrder);
    }

    // Walks up to the root clause and applies each clause on the way back down
    public final QueryState getState() {
        // The recursion depth equals the chain length, and the root starts from an empty state.
        if (parent == null) {
            return apply(new QueryState());
        } else {
            return apply(parent.getState());
        }
    }

    /**
     * Each subclass mutates the given state and returns it; clauses apply in order from the root
     * to this clause.
     */
    public abstract QueryState apply(QueryState state);
}
