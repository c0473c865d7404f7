/*
 * Connects the task editor's widgets to a TaskEditorFragment. The constructor looks up each view
 * in source by id and stores it in a field of the fragment. It then attaches listeners that copy
 * user input straight into target.task, a TaskEntry that every handler shares, and most handlers
 * then call target.updateViews. Taps on the date and time open pickers seeded from task.startDate,
 * and the spinners set the open, close and reminder times relative to that start. The action
 * button checks the task and then updates or inserts it through RecordQueryDao. target.task,
 * target.forms and the reminder offset lists must be set before any listener fires.
 */
package com.ixtadex.inspect4all.installed.task;

import android.app.TimePickerDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.analytics.FirebaseAnalyticsTracker;
import app.data.dao.RecordQueryDao;
import app.database.dao.filter.EntityActionDao;
import app.cache.entity.TaskEntry;

import app.core.base.installed.task.FutureDatePickerDialog;
import app.core.base.installed.task.TaskDateSetListener;
import app.core.base.installed.task.TaskEditorSaveCallback;
import app.core.base.installed.task.TaskTimeSetListener;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.common.ui.themed.ThemedButton;
import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Period;

public class TaskEditorFragment_ViewBinding implements Unbinder {
  public TextWatcher nameWatcher;
  public TextWatcher descriptionWatcher;

  public TaskEditorFragment_ViewBinding(final TaskEditorFragment target, View source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the text names the field and
    // method for that failure message.
    view = Utils.findRequiredView(source, R.id.task_edit_name, "field 'name' and method 'onNameChanged'");
    target.name = Utils.castView(view, R.id.task_edit_name, "field 'name'", EditText.class);
    nameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Each keystroke overwrites task.name with the whole current text, not just the changed
        // span, and then refreshes the views.
        Editable editable = Utils.castParam(p0, "onTextChanged", 0, "onNameChanged", 0, Editable.class);
        target.task.name = editable.toString();
        target.updateViews();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(nameWatcher);
    view = Utils.findRequiredView(source, R.id.task_edit_description, "field 'description' and method 'onDescriptionChanged'");
    target.description = Utils.castView(view, R.id.task_edit_description, "field 'description'", EditText.class);
    descriptionWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        Editable editable = Utils.castParam(p0, "onTextChanged", 0, "onDescriptionChanged", 0, Editable.class);
        // Unlike the name watcher, this one does not call updateViews, so a description edit
        // changes only the model.
        target.task.description = editable.toString();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(descriptionWatcher);
    view = Utils.findRequiredView(source, R.id.task_edit_date, "field 'date' and method 'onDateClicked'");
    target.date = Utils.castView(view, R.id.task_edit_date, "field 'date'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The same Calendar built from the current start goes to TaskDateSetListener, which
        // applies the chosen date to it. Calendar.MONTH is zero-based, so March is passed as 2.
        Calendar calendar = target.task.startDate.toCalendar(Locale.getDefault());
        new FutureDatePickerDialog(target, target.getContext(), new TaskDateSetListener(target, calendar),
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
      }
    });
    view = Utils.findRequiredView(source, R.id.task_edit_time, "field 'time' and method 'onTimeClicked'");
    target.time = Utils.castView(view, R.id.task_edit_time, "field 'time'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        Calendar calendar = target.task.startDate.toCalendar(Locale.getDefault());
        // The clock style follows the device's 12/24-hour setting.
        new TimePickerDialog(target.getContext(), new TaskTimeSetListener(target, calendar),
            calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
            DateFormat.is24HourFormat(target.getContext())).show();
      }
    });
    view = Utils.findRequiredView(source, R.id.task_edit_form, "field 'form' and method 'onFormSelected'");
    target.form = Utils.castView(view, R.id.task_edit_form, "field 'form'", Spinner.class);
    ((AdapterView) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onNothingSelected(AdapterView<?> p) {
      }

      @Override
      public void onItemSelected(AdapterView<?> p, View p1, int p2, long p3) {
        // The spinner position indexes target.forms directly, so the list must keep the spinner's
        // order. While forms is null, a selection is ignored and formId keeps its value.
        List<TaskEditorFragment.FormOption> items = target.forms;
        if (items != null) {
          TaskEditorFragment.FormOption item = items.get(p2);
          target.task.formId = item.key;
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.task_edit_reminder_before, "field 'reminderBefore'");
    target.reminderBefore = Utils.castView(view, R.id.task_edit_reminder_before, "field 'reminderBefore'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.task_edit_reminder_after, "field 'reminderAfter'");
    target.reminderAfter = Utils.castView(view, R.id.task_edit_reminder_after, "field 'reminderAfter'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.task_edit_opened, "field 'opened'");
    target.opened = Utils.castView(view, R.id.task_edit_opened, "field 'opened'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.task_edit_closed, "field 'closed' and method 'onClosedSelected'");
    target.closed = Utils.castView(view, R.id.task_edit_closed, "field 'closed'", Spinner.class);
    ((AdapterView) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onNothingSelected(AdapterView<?> p) {
      }

      @Override
      public void onItemSelected(AdapterView<?> p, View p1, int p2, long p3) {
        // position 15 leaves the close time unchanged
        if (p2 != 15) {
          TaskEntry task = target.task;
          // The close time is counted forward from startDate, not from openedDate: a start of
          // 10:00 and a two-hour PERIODS entry give 12:00. PERIODS needs an entry at every
          // position except 15.
          task.closedDate = task.startDate.plus(TaskEditorFragment.PERIODS[p2]);
        }
        target.updateViews();
      }
    });
    view = Utils.findRequiredView(source, R.id.task_edit_action, "field 'button' and method 'onActionButtonClicked'");
    target.button = Utils.castView(view, R.id.task_edit_action, "field 'button'", ThemedButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        ((FirebaseAnalyticsTracker) TaskEditorFragment.TRACKER).logButtonPress(target.getActivity(), "Tasks", "Save");
        // a task needs a name and must stay open for at least one hour
        boolean nameValid = !TextUtils.isEmpty(target.task.name);
        TaskEntry task = target.task;
        // Only whole hours count: 09:00 to 09:59 gives 0 and is rejected, while 09:00 to 10:00
        // gives 1 and passes. A closedDate before openedDate gives a negative count and also
        // fails.
        boolean periodValid = new Period(task.openedDate, task.closedDate).toStandardHours().getHours() >= 1;
        // Both checks run before either is acted on, so a missing name and a short period are
        // reported together. A null error clears a message left by an earlier tap.
        target.name.setError(!nameValid ? target.getString(R.string.view_editor_task_error_name) : null);
        if (!periodValid && target.getView() != null) {
          Toast.makeText(target.getContext(), target.getString(R.string.view_editor_task_error_period), Toast.LENGTH_LONG).show();
        }
        if (nameValid && periodValid) {
          // The timestamp and the CHANGED state are set only after validation, so a rejected save
          // leaves the sync state untouched.
          target.task.lastUpdated = DateTime.now();
          target.task.syncState = TaskEntry.SyncState.CHANGED;
          EntityActionDao<TaskEntry> dao = new RecordQueryDao(target.getContext());
          // Both paths report to a TaskEditorSaveCallback bound to this fragment.
          if (target.editMode) {
            dao.applyUpdate(target.task, new TaskEditorSaveCallback(target));
          } else {
            dao.applyInsert(target.task, new TaskEditorSaveCallback(target));
          }
        }
      }
    });
    // This is the same spinner already stored in target.opened, looked up again to attach its
    // selection listener.
    view = Utils.findRequiredView(source, R.id.task_edit_opened, "method 'onOpenedSelected'");
    ((AdapterView) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onNothingSelected(AdapterView<?> p) {
      }

      @Override
      public void onItemSelected(AdapterView<?> p, View p1, int p2, long p3) {
        // position 15 leaves the open time unchanged
        if (p2 != 15) {
          TaskEntry task = target.task;
          // The open time is counted backwards from startDate: a 10:00 start and a one-hour entry
          // give 09:00. The opened and closed spinners share the PERIODS table, so their positions
          // mean the same periods.
          task.openedDate = task.startDate.minus(TaskEditorFragment.PERIODS[p2]);
        }
        target.updateViews();
      }
    });
    view = Utils.findRequiredView(source, R.id.task_edit_reminder_before, "method 'onReminderBeforeSelected'");
    ((AdapterView) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onNothingSelected(AdapterView<?> p) {
      }

      @Override
      public void onItemSelected(AdapterView<?> p, View p1, int p2, long p3) {
        // the first entry means no reminder
        if (p2 == 0) {
          target.task.reminderBefore = null;
        } else {
          // The offset list is indexed by spinner position, so index 0 is never read here. The
          // offset is in milliseconds: 900000 moves a 10:00 start back to 09:45.
          Long offset = target.reminderBeforeMillis.get(p2);
          TaskEntry task = target.task;
          task.reminderBefore = task.startDate.minus(offset.longValue());
          ((FirebaseAnalyticsTracker) TaskEditorFragment.TRACKER).logScreenEvent(target.getActivity(), "Tasks", "Other",
              "TaskReminder", "ReminderBefore");
        }
        target.updateViews();
      }
    });
    view = Utils.findRequiredView(source, R.id.task_edit_reminder_after, "method 'onReminderAfterSelected'");
    ((AdapterView) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onNothingSelected(AdapterView<?> p) {
      }

      @Override
      public void onItemSelected(AdapterView<?> p, View p1, int p2, long p3) {
        // the first entry means no reminder
        if (p2 == 0) {
          target.task.reminderAfter = null;
        } else {
          // This mirrors the before-reminder but adds the offset: 1800000 ms after a 10:00 start
          // gives 10:30.
          Long offset = target.reminderAfterMillis.get(p2);
          TaskEntry task = target.task;
          task.reminderAfter = task.startDate.plus(offset.longValue());
          ((FirebaseAnalyticsTracker) TaskEditorFragment.TRACKER).logScreenEvent(target.getActivity(), "Tasks", "Other",
              "TaskReminder", "ReminderAfter");
        }
        target.updateViews();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
