/*
 * A date picker dialog that only lets the user pick the current day or later: when the dialog is
 * created, it sets the picker's minimum date to the current time.
 */
package app.core.base.installed.task;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;

import com.ixtadex.inspect4all.installed.task.TaskEditorFragment;

import java.util.Calendar;

public class FutureDatePickerDialog extends DatePickerDialog {
    public FutureDatePickerDialog(TaskEditorFragment fragment, Context context, DatePickerDialog.OnDateSetListener listener,
            int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The base onCreate runs first so that getDatePicker returns the built picker before its
        // minimum is set.
        super.onCreate(bundle);
        // days before the current moment cannot be picked
        getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
    }
}
