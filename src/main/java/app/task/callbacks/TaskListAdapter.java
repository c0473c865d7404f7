/*
 * Cursor adapter for the task list: it makes a view holder per row, wraps each cursor row in a
 * LabeledRecord, and on each load walks the cursor to build date section headers. Headers come
 * from comparing each row's day with the previous row's, so the cursor must be sorted by its date
 * column, or a day's header repeats. sections and todayPosition are public so callers can label
 * and scroll the list.
 */
package app.task.callbacks;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.entity.BaseEntity;
import app.model.LabeledRecord;
import app.ui2.adapter.BaseCursorAdapter2;
import app.ui.menu.callbacks.HeaderAdapter;
import app.text.StringUtils;

import com.ixtadex.inspect4all.installed.main.fragment.task.TaskViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class TaskListAdapter extends BaseCursorAdapter2 {
    public final List<HeaderAdapter.SectionHeader> sections = new ArrayList<>();
    public final TaskViewHolder.Listener actionHost;

    public int todayPosition; // position of the last item dated today or earlier, section headers included

    public TaskListAdapter(Context context, LoaderManager loaderManager, TaskViewHolder.Listener actionHost) {
        super(context, loaderManager);
        this.actionHost = actionHost;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return new TaskViewHolder(parent, actionHost); }

    @Override
    public BaseEntity createItem(Cursor cursor) { return new LabeledRecord(cursor); }

    @Override
    public void loadSections(Cursor items) {
        // no_date marks that no row has been seen yet; the check compares references, so even a
        // first row dated at the epoch start gets its header.
        final DateTime no_date = new DateTime(0L).withTimeAtStartOfDay();
        final DateTime now = DateTime.now().withTimeAtStartOfDay();
        DateTime cached_day = no_date;
        sections.clear();
        // todayPosition stays 0 when the cursor is empty or every row is after today.
        todayPosition = 0;

        for (items.moveToFirst(); !items.isAfterLast(); items.moveToNext()) {
            DateTime date = new DateTime(items.getLong(items.getColumnIndex("date"))).withTimeAtStartOfDay(); // round down
            if (cached_day == no_date || !date.isEqual(cached_day)) {
                cached_day = date;
                // Each header stores the cursor position of its day's first row, labelled in
                // medium date format.
                sections.add(new HeaderAdapter.SectionHeader(items.getPosition(), StringUtils.formatDateTime(DateTimeFormat.mediumDate(), cached_day)));
            }
            // Adding the header count gives a list position. For example, with rows dated
            // yesterday, today and tomorrow, yesterday gives 0+1=1 and today gives 1+2=3. Tomorrow
            // is skipped, leaving 3, the row after headers at 0 and 2.
            if (date.getMillis() - now.getMillis() <= 0)
                todayPosition = items.getPosition() + sections.size();
        }
    }
}
