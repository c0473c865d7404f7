/*
 * Holds a content-provider query, made of a URI, projection, selection with arguments, and sort
 * order, as Clause.build produces it, and turns it into a CursorLoader. Both arrays are copied
 * when stored, and the getters and createLoader hand out further copies.
 */
package app.db.query;

import android.content.Context;
import android.net.Uri;

import androidx.loader.content.CursorLoader;

import app.text.StringUtils;

import java.util.Arrays;

public class Query {
    public final Uri uri;
    public final String[] projection;
    public final String selection;
    public final String[] selectionArgs;
    public final String sortOrder;

    /**
     * The projection, selectionArgs and sortOrder must be non-null, because copyOf and startsWith
     * dereference them. Clause.build always passes arrays, possibly empty, and a string, possibly
     * empty.
     */
    public Query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        this.uri = uri;
        this.projection = Arrays.copyOf(projection, projection.length);
        this.selection = selection;
        this.selectionArgs = Arrays.copyOf(selectionArgs, selectionArgs.length);
        // A sort order made only of a LIMIT clause needs a column in front of it
        if (sortOrder.startsWith("LIMIT")) {
            // For example, "LIMIT 10", which build produces when no sort column was chosen,
            // becomes "unique_identifier LIMIT 10".
            this.sortOrder = StringUtils.concat("unique_identifier ", sortOrder);
        } else {
            this.sortOrder = sortOrder;
        }
    }

    public String[] getProjection() {
        return Arrays.copyOf(projection, projection.length);
    }

    public String[] getSelectionArgs() {
        return Arrays.copyOf(selectionArgs, selectionArgs.length);
    }

    /**
     * The loader receives fresh copies of both arrays, so it cannot alter this query's fields.
     */
    public CursorLoader createLoader(Context context) {
        return new CursorLoader(context, uri, getProjection(), selection, getSelectionArgs(), sortOrder);
    }

    @Override
    public String toString() {
        return "Query{" +
                "uri=" + uri +
                ", projection=" + Arrays.toString(projection) +
                ", selection='" + selection + '\'' +
                ", selectionArgs=" + Arrays.toString(selectionArgs) +
                ", sortOrder='" + sortOrder + '\'' +
                '}';
    }
}
