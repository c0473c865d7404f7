/*
 * Cursor-backed notification adapter that also computes day section headers. loadSections walks
 * the whole cursor and records a header at each position where the calendar day of the date column
 * changes, labelled with the medium date format, so days are grouped only if rows are sorted by
 * date. Rows become NamedRecord items shown in NotificationViewHolder cells.
 */
package app.notification;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.entity.BaseEntity;
import app.model.NamedRecord;
import app.text.StringUtils;
import app.ui.menu.callbacks.HeaderAdapter;
import app.ui2.adapter.BaseCursorAdapter2;

import com.ixtadex.inspect4all.installed.main.fragment.notification.NotificationViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import support.loader.app.CursorLoaderHost;

public class NotificationAdapter extends BaseCursorAdapter2 {
    /**
     * Rebuilt on every loadSections call; each entry pairs a day's first cursor position with its
     * formatted date.
     */
    public final List<HeaderAdapter.SectionHeader> dateHeaders;

    public NotificationAdapter(Context context, CursorLoaderHost loaderHost) {
        super(context, loaderHost);
        this.dateHeaders = new ArrayList<>();
    }

    @Override
    public void loadSections(Cursor cursor) {
        // the epoch start marks that no header has been added yet
        DateTime withTimeAtStartOfDay = new DateTime(0L).withTimeAtStartOfDay();
        this.dateHeaders.clear();
        DateTime dateTime = withTimeAtStartOfDay;
        // Leaves the cursor after the last row; an empty cursor adds no headers.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            // Joda's DateTime(long) uses the default time zone, so day boundaries follow the
            // device's zone.
            DateTime dateTime2 = new DateTime(cursor.getLong(cursor.getColumnIndex("date"))).withTimeAtStartOfDay();
            // Whole days are compared, so rows on the same day number in different months (March 5,
            // then April 5) get a header each.
            if (dateTime == withTimeAtStartOfDay || !dateTime2.isEqual(dateTime)) {
                // Rows at 10:00 and 18:00 on one day share a header at the first row's position; a
                // row on the next day starts a new one.
                this.dateHeaders.add(new HeaderAdapter.SectionHeader(cursor.getPosition(), StringUtils.formatDateTime(DateTimeFormat.mediumDate(), dateTime2)));
                dateTime = dateTime2;
            }
        }
    }

    @Override
    public BaseEntity createItem(Cursor cursor) {
        return new NamedRecord(cursor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new NotificationViewHolder(viewGroup);
    }
}
