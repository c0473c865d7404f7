/*
 * Drives the task editor from the tasks section in three cases: creating a task through the add
 * button with every field set, refusing a task whose open period is too short, and saving an
 * existing task whose form is not on the device. Spinners are set by position and dates through
 * the real picker dialogs before the save button is pressed. Results are checked on the stub
 * server after the requested sync has run, with times compared to the minute.
 */
package com.ixtadex.inspect4all.installed.task;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.inspect4all.installed.main.MainSections;
import com.ixtadex.inspect4all.installed.main.fragment.task.TaskViewHolder;
import com.ixtadex.inspect4all.prominus.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;
import stub.server.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class TaskEditorTest extends MainSections {
    /**
     * Set by the helpers below and read by select.
     */
    private TaskEditorActivity editor;

    /**
     * Builds the editor from the intent the add button started, then waits for the form spinner to
     * load, because the save button stays disabled until then.
     */
    private TaskEditorActivity openEditorFromAddButton() {
        openSection(R.id.main_drawer_toolbar_drawer_tasks);
        click(R.id.task_add);
        editor = Robolectric.buildActivity(TaskEditorActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor("forms in the spinner", () -> editor.findViewById(R.id.task_edit_action).isEnabled());
        return editor;
    }

    /**
     * Idles after the change so the spinner's selection listener has run before the next step.
     */
    private void select(int spinnerId, int position) {
        ((Spinner) editor.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    /**
     * Turns an ISO date-time into whole minutes since the epoch, dropping seconds; for example,
     * 10:30:45 and 10:30:00 on the same day give the same number.
     */
    private static long minutes(String iso) {
        return DateTime.parse(iso).getMillis() / 60000;
    }

    @Test
    public void createTaskWithTheAddButton() {
        openEditorFromAddButton();
        EditText name = editor.findViewById(R.id.task_edit_name);
        // Saving with an empty name shows the name error and keeps the editor open.
        editor.findViewById(R.id.task_edit_action).performClick();
        idle();
        assertEquals(editor.getString(R.string.view_editor_task_error_name), String.valueOf(name.getError()));
        assertFalse(editor.isFinishing());

        name.setText("Inspect the bridge");
        ((EditText) editor.findViewById(R.id.task_edit_description)).setText("Bolts and paint.");
        Spinner form = editor.findViewById(R.id.task_edit_form);
        // The form is chosen by its label, not its position; the server is expected to know
        // "Vehicle check" as form-2.
        for (int i = 0; i < form.getCount(); i++) {
            if ("Vehicle check".equals(String.valueOf(form.getItemAtPosition(i)))) select(R.id.task_edit_form, i);
        }
        select(R.id.task_edit_reminder_before, 2);  // 15 minutes before
        select(R.id.task_edit_reminder_after, 2);   // 30 minutes after
        select(R.id.task_edit_opened, 2);           // opens 2 hours before
        select(R.id.task_edit_closed, 6);           // closes 1 day after

        // the date and time are picked after the reminders: the reminders follow the start
        DateTime start = new DateTime().plusDays(2).withTime(10, 30, 0, 0);
        editor.findViewById(R.id.task_edit_date).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker must not offer a day before today.
        assertTrue("no day in the past", datePicker.getDatePicker().getMinDate() >= new DateTime().withTimeAtStartOfDay().getMillis());
        // DatePicker counts months from 0, so the Joda month is lowered by one.
        datePicker.updateDate(start.getYear(), start.getMonthOfYear() - 1, start.getDayOfMonth());
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        editor.findViewById(R.id.task_edit_time).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(10, 30);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        editor.findViewById(R.id.task_edit_action).performClick();
        waitFor("the editor to close", () -> editor.isFinishing());
        returnToMain();
        runRequestedSyncs(account);

        // The new task is found by its name, since the server assigns its id.
        StubState.Task sent = server.tasks().stream().filter(t -> "Inspect the bridge".equals(t.name)).findFirst().orElse(null);
        assertNotNull("the task reached the server", sent);
        assertEquals("Bolts and paint.", sent.description);
        assertEquals("form-2", sent.formId);
        // For a start at 10:30, the reminders are expected at 10:15 and 11:00, the opening at
        // 08:30 and the closing at 10:30 on the next day.
        long at = start.getMillis() / 60000;
        assertEquals(at, minutes(sent.dateTime));
        assertEquals(at - 15, minutes(sent.reminderBefore));
        assertEquals(at + 30, minutes(sent.reminderAfter));
        assertEquals(at - 120, minutes(sent.opened));
        assertEquals(at + 24 * 60, minutes(sent.closed));
    }

    @Test
    public void aTaskOpenForLessThanAnHourIsRefused() {
        openEditorFromAddButton();
        ((EditText) editor.findViewById(R.id.task_edit_name)).setText("Too short");
        // Position 0 in both spinners gives an open period shorter than an hour, and saving is
        // refused with a toast.
        select(R.id.task_edit_opened, 0);
        select(R.id.task_edit_closed, 0);
        editor.findViewById(R.id.task_edit_action).performClick();
        idle();
        assertEquals(editor.getString(R.string.view_editor_task_error_period), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aTaskWhoseFormIsNotOnTheDeviceIsNotGivenAnotherForm() {
        DateTime soon = new DateTime().plusHours(1);
        // The task refers to a form id that the device does not have.
        String id = server.addTask(StubServer.DEMO_USER_ID, "Visit the depot", "", soon.getMillis(), "form-unknown").id;
        openSection(R.id.main_drawer_toolbar_drawer_tasks);
        // As in the list tests, a task one hour ahead may sit on next month's UTC page.
        if (soon.withZone(DateTimeZone.UTC).getMonthOfYear() != new DateTime(DateTimeZone.UTC).getMonthOfYear()) {
            click(R.id.task_month_next);
        }
        waitForText("Visit the depot");
        RecyclerView list = main.findViewById(R.id.task_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
            // Opens the overflow menu of the depot task's row.
            if (row instanceof TaskViewHolder && "Visit the depot".contentEquals(((TaskViewHolder) row).name.getText())) {
                ((TaskViewHolder) row).menu.performClick();
            }
        }
        idle();
        ListView menu = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Edit is the first entry of the row menu.
        menu.performItemClick(null, 0, 0); // Edit
        editor = Robolectric.buildActivity(TaskEditorActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor("forms in the spinner", () -> editor.findViewById(R.id.task_edit_action).isEnabled());
        // Saves without changing anything.
        editor.findViewById(R.id.task_edit_action).performClick();
        waitFor("the editor to close", editor::isFinishing);

        returnToMain();
        runRequestedSyncs(account);
        // The unknown form is not replaced by one from the spinner, so the saved task carries no
        // form.
        assertEquals(null, server.task(id).formId);
    }
}
