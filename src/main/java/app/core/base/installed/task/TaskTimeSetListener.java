/*
 * Applies a time chosen in a picker to the task being edited. Only the hour and minute of the
 * shared Calendar change, so a date set earlier is kept; the task start then moves and the
 * fragment's views are redrawn.
 */
package app.core.base.installed.task;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.ixtadex.inspect4all.installed.task.TaskEditorFragment;

import java.util.Calendar;

import org.joda.time.DateTime;

public final class TaskTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final TaskEditorFragment fragment;
    public final Calendar calendar;

    public TaskTimeSetListener(TaskEditorFragment fragment, Calendar calendar) {
        this.fragment = fragment;
        this.calendar = calendar;
    }

    @Override
    public final void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
        // Seconds and milliseconds are not reset, so whatever the calendar already held carries
        // into the new start time.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        fragment.task.moveStartDate(new DateTime(calendar));
        fragment.updateDateViews();
        fragment.refreshViews();
    }
}
