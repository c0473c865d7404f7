/*
 * Static helpers that join strings and other values, do small arithmetic, inflate a layout and run
 * a table migration step. Most of them either return a new String or StringBuilder, or append to a
 * builder passed in by the caller and return its whole contents. None of the methods keep state
 * between calls, so they can be called in any order. createTable is the one helper that touches
 * the database, and it executes one migration chain before it builds the next step.
 */
package app.text;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.data.view.SqlFragments;
import app.db.migration2.ColumnDefinition;
import app.db.migration2.TableAlterBuilder;
import app.db.migration2.TempTableStep;
import app.messaging.MessageSink;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.xmlpull.v1.XmlPullParser;

/*
 * Shared helpers for string building, layout inflation and table migration steps.
 */
public class StringUtils
{
    /**
     * String concatenation calls the fragment's toString, and a null argument becomes the text
     * "null" with no exception.
     */
    public static String concatFragment(final String a, final Fragment fFragment,
            final String b)
    {
        return a + fFragment + b;
    }

    public static String concatUri(final String a, final Uri fUri)
    {
        return a + fUri;
    }

    /**
     * Maps a value linearly: shift by the minimum, scale, then add an offset. For example index 5,
     * minimum 1, scale 2 and offset 3 give (5 - 1) * 2 + 3 = 11.
     */
    public static float scaleFromRange(
            final float index, final float fMinPressure, final float fRangeScale,
            final float fMorePressure)
    {
        return (index - fMinPressure) * fRangeScale + fMorePressure;
    }

    public static int scaleAndOffset(
            final int orient, final int rotation, final int rotation2,
            final int rotation3)
    {
        // Multiplication happens before the integer division, so 3 * 10 / 4 + 1 gives 30 / 4 = 7,
        // plus 1 = 8. The product is an int and can wrap for large inputs, and a zero divisor
        // throws ArithmeticException.
        return orient * rotation / rotation2 + rotation3;
    }

    public static StringBuilder newBuilder(final String val1)
    {
        return new StringBuilder().append(val1);
    }

    public static String concatLong(final String val1, final long value)
    {
        return val1 + value;
    }

    public static StringBuilder newBuilderThree(
            final String buffer, final String surveyName, final String s)
    {
        return new StringBuilder().append(buffer).append(surveyName).append(s);
    }

    public static View inflateLayout(
            final ViewGroup parent, final int layout_dropdown_item,
            final ViewGroup convertView, final boolean is_view)
    {
        // With attachToRoot true, LayoutInflater attaches the view to the given root and returns
        // the root rather than the inflated view.
        return LayoutInflater.from(parent.getContext())
                .inflate(layout_dropdown_item, convertView, is_view);
    }

    public static StringBuilder newBuilderWithIntAndString(
            final String surveyName, final int i, final String s)
    {
        return new StringBuilder().append(surveyName).append(i).append(s);
    }

    public static void sendMessage(
            final String text, final String getReference,
            final MessageSink tocheckin)
    {
        tocheckin.post(text + getReference);
    }

    /**
     * Appends three column-alias fragments from SqlFragments.columnAs to the caller's query, with
     * s2 and s4 between them and s5 at the end. It returns nothing, so the caller reads the result
     * from the same builder.
     */
    public static void appendPairs(
            final String exampleVersion, final String s,
            final StringBuilder query, final String s2, final String ownerName,
            final String s3, final String s4, final String userName,
            final String docName, final String s5)
    {
        query.append(
                SqlFragments.columnAs(
                        exampleVersion, s)).append(s2).append(
                        SqlFragments.columnAs(
                                ownerName, s3)).append(s4).append(
                        SqlFragments.columnAs(
                                userName, docName)).append(s5);

    }

    public static StringBuilder newBuilderTwo(
            final String surveyName, final String s)
    {
        return new StringBuilder().append(surveyName).append(s);
    }

    public static String concat(final String val1, final String serverUrl)
    {
        return val1 + serverUrl;
    }

    public static String appendViewState(
            final RecyclerView toRestore, final StringBuilder bookmarkString)
    {
        // The recycler view, its adapter, layout manager and context are written through their
        // toString forms. The returned string holds everything in the builder, including text
        // appended before this call.
        bookmarkString.append(" ").append(toRestore).append(", adapter:").append(toRestore.getAdapter()).append(", layout:").append(toRestore.getLayoutManager()).append(", context:").append(toRestore.getContext());
        return bookmarkString.toString();
    }

    public static String concatInt(final String string, final int tabPosition)
    {
        return string + tabPosition;
    }

    public static void appendChar(
            final StringBuilder fURL, final String serverUrl, final char c,
            final String manifestUrl)
    {
        fURL.append(serverUrl).append(c).append(manifestUrl);
    }

    public static String formatDateTime(
            final DateTimeFormatter dafa,
            final DateTime parentItem_)
    {
        return parentItem_
                .toString(dafa.withLocale(Locale.getDefault()));
    }

    /**
     * Like the other append helpers, it changes the caller's builder and returns all of its
     * contents, not only the two new parts.
     */
    public static String appendTwo(
            final StringBuilder sb, final String indent, final String outer)
    {
        sb.append(indent);
        sb.append(outer);
        return sb.toString();
    }

    public static String appendThree(
            final StringBuilder sb, final String indent, final String string,
            final String path)
    {
        sb.append(indent);
        sb.append(string);
        sb.append(path);
        return sb.toString();
    }

    public static String buildSizedString(
            final int size, final String s, final int attrName, final String s2,
            final int i)
    {
        // The size argument only sets the builder's starting capacity; longer results still grow
        // past it.
        return new StringBuilder(size).append(s).append(attrName)
                .append(s2).append(i).toString();
    }

    public static String concat3(
            final String val1, final String val2, final String val3)
    {
        return val1 + val2 + val3;
    }

    public static String appendIntAndString(
            final StringBuilder sb, final int j, final String i)
    {
        sb.append(j);
        sb.append(i);
        return sb.toString();
    }

    /**
     * Puts the parser's current position description in front of the extra text, which is useful
     * when building error messages during XML parsing.
     */
    public static String appendPositionDescription(
            final XmlPullParser p, final StringBuilder sb, final String string)
    {
        sb.append(p.getPositionDescription());
        sb.append(string);
        return sb.toString();
    }

    /**
     * The column definitions are chained onto the given builder and run against the database right
     * away. Only after that is a new TempTableStep built for the named table and returned, so the
     * caller gets the next step and not the builder it passed in.
     */
    public static TableAlterBuilder createTable(
            final TableAlterBuilder posF,
            final ColumnDefinition[] postsDefinition,
            final SQLiteDatabase local, final String posts)
    {
        // apply the columns to the database before starting the next step
        posF.chain(postsDefinition).execute(local);
        return new TempTableStep(posts)
                .build();
    }
}
