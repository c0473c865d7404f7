/*
 * Applies a date chosen in a picker to the task being edited: the shared Calendar takes the new
 * year, month and day, and the task start moves to that instant before the fragment's date views
 * and other views are redrawn.
 */
package app.core.base.installed.task;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ixtadex.inspect4all.installed.task.TaskEditorFragment;

import java.util.Calendar;

import org.joda.time.DateTime;

public final class TaskDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final TaskEditorFragment fragment;
    public final Calendar calendar;

    public TaskDateSetListener(TaskEditorFragment fragment, Calendar calendar) {
        this.fragment = fragment;
        this.calendar = calendar;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        // The month is zero-based, as DatePicker reports it and Calendar expects, and this set
        // leaves the calendar's hour and minute as they were.
        calendar.set(year, month, dayOfMonth);
        fragment.task.moveStartDate(new DateTime(calendar));
        fragment.updateDateViews();
        fragment.refreshViews();
    }
}
