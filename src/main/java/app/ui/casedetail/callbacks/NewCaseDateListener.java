/*
 * Handles the date picked for a new case deadline. It writes the date into the shared Calendar;
 * when the result differs from the current deadline, it stores it in the model, refreshes the
 * deadline display and opens the time picker.
 */
package app.ui.casedetail.callbacks;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseNewCaseFragment;

import java.util.Calendar;
import java.util.Objects;

import org.joda.time.DateTime;

public final class NewCaseDateListener implements DatePickerDialog.OnDateSetListener {
    public final CaseNewCaseFragment fragment;
    public final Calendar calendar;

    public NewCaseDateListener(CaseNewCaseFragment fragment, Calendar calendar) {
        this.fragment = fragment;
        this.calendar = calendar;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        CaseNewCaseFragment fragment = this.fragment;
        Calendar calendar = this.calendar;
        Objects.requireNonNull(fragment);
        // set(year, month, day) leaves the calendar's hour and minute as they were. The month is
        // zero-based, as DatePicker reports it.
        calendar.set(year, month, day);
        calendar.set(Calendar.SECOND, 0);
        // The comparison is by instant, so confirming the same date neither rewrites the model nor
        // prompts for a time.
        if (!new DateTime(calendar).isEqual(fragment.model.currentCase.deadline)) {
            fragment.model.setDeadline(new DateTime(calendar));
            fragment.updateDeadline();
            fragment.selectTime();
        }
    }
}
