/*
 * Completes a deadline after the time picker closes. It combines the date held in dateTime with
 * the chosen hour and minute, and stores the result in the model when it differs from the current
 * deadline.
 */
package app.ui.casedetail.callbacks;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;

import java.util.Calendar;
import java.util.Objects;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;

public final class CaseDetailTimeListener implements TimePickerDialog.OnTimeSetListener {
    public final CaseDetailFragment fragment;
    public final Calendar calendar;
    public final DateTime dateTime;

    public CaseDetailTimeListener(CaseDetailFragment fragment, Calendar calendar, DateTime dateTime) {
        this.fragment = fragment;
        this.calendar = calendar;
        this.dateTime = dateTime;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute) {
        CaseDetailFragment fragment = this.fragment;
        Calendar calendar = this.calendar;
        AbstractDateTime abstractDateTime = this.dateTime;
        Objects.requireNonNull(fragment);
        // Joda months run 1 to 12 and Calendar months run 0 to 11, hence the minus one. For
        // example, a dateTime of 15 March with 14:30 picked sets month 2, day 15, 14:30:00;
        // milliseconds keep the calendar's old value.
        calendar.set(abstractDateTime.getYear(), abstractDateTime.getMonthOfYear() - 1, abstractDateTime.getDayOfMonth(), hour, minute, 0);
        // Unlike the date listener, no further picker follows. The display is refreshed only when
        // the instant actually changed.
        if (!new DateTime(calendar).isEqual(fragment.model.currentCase.deadline)) {
            fragment.model.setDeadline(new DateTime(calendar));
            fragment.updateDeadline();
        }
    }
}
