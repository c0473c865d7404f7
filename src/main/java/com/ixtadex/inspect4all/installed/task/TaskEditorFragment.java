/*
 * Lets the user create or edit a task, held as a LabeledRecord. The editable parts are its name,
 * description and start date and time, two reminder offsets, how long before the start it opens
 * and after the start it closes, and an attached form. onCreate picks edit mode from the fragment
 * arguments and builds the reminder lookup tables. onCreateView binds the views and fills the
 * spinners, and onViewCreated then copies the task into them, so the label lists must exist before
 * bindTask runs. Forms arrive from an asynchronous cursor load; until it finishes, form selection
 * is skipped and the action button stays disabled.
 */
package com.ixtadex.inspect4all.installed.task;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.helpers.AppHelper;
import app.analytics.FirebaseAnalyticsTracker;
import app.core.base.installed.task.TakePhotoCallback;
import app.cache.function.EntityList;
import app.cache.entity.FormEntity;
import app.model.LabeledRecord;
import app.db.query.Query;
import app.db.query.builder.clause.OrderByClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.order.AscClause;
import app.data.schema.FormTable;
import app.ui.PermissionFragment;
import app.storage.TempStorage;
import app.nfc2.NfcActivity;
import app.core.shared.common.ui.fragment.cursor.CursorFragment;
import b.e.a.b.e.m.o_2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.incontrol.ocr.view.OcrEditorActivity;
import com.ixtadex.inspect4all.common.ui.themed.ThemedButton;
import com.ixtadex.inspect4all.prominus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;

/**
 * Extends CursorFragment, whose loader callbacks deliver the form list; the task is edited in
 * place through the task field.
 */
public class TaskEditorFragment extends CursorFragment {

    /**
     * Shared analytics tracker, fetched once when the class loads and used for the OCR press and
     * the screen view.
     */
    public static final FirebaseAnalyticsTracker TRACKER = (FirebaseAnalyticsTracker) o_2.getSharedDelegate();

    /**
     * Preset durations for the opened and closed spinners, where index i is the spinner position
     * of that preset (0 to 14) and position 15 is the custom entry. setupPeriodSpinner uses this
     * only to test whether a period's hours, days and weeks equal a preset; the position itself is
     * computed arithmetically.
     */
    public static final Period PERIODS[] = new Period[]{
    		Period.seconds(0),
            Period.hours(1),
            Period.hours(2),
            Period.hours(4),
            Period.hours(8),
            Period.hours(16),
            Period.days(1),
            Period.days(2),
            Period.days(3),
            Period.days(4),
            Period.days(5),
            Period.days(6),
            Period.weeks(1),
            Period.weeks(2),
            Period.weeks(3)
    };

    /**
     * Spinner item for a form: key is the form's unique id, or null for the no-form entry that
     * always sits at index 0.
     */
    public static class FormOption {

        public final String key;
        public final String label;

        public FormOption(final String key, final String label) {
            this.key = key;
            this.label = label;
        }

        @Override
        public String toString() {
            // ArrayAdapter shows each item through toString, so the spinner displays the label.
            return this.label;
        }
    }

    @BindView(R.id.task_edit_name)
    public EditText name;
    @BindView(R.id.task_edit_description)
    public EditText description;
    @BindView(R.id.task_edit_date)
    public TextView date;
    @BindView(R.id.task_edit_time)
    public TextView time;
    @BindView(R.id.task_edit_reminder_before)
    public Spinner reminderBefore;
    @BindView(R.id.task_edit_reminder_after)
    public Spinner reminderAfter;
    @BindView(R.id.task_edit_opened)
    public Spinner opened;
    @BindView(R.id.task_edit_closed)
    public Spinner closed;
    @BindView(R.id.task_edit_form)
    public Spinner form;
    @BindView(R.id.task_edit_action)
    public ThemedButton button;

    /**
     * Maps each reminder-before spinner position to a millisecond offset subtracted from the start
     * date. Position 0 has no entry, so it never moves a reminder, and insertion order keeps the
     * lookup in bindTask ascending.
     */
    public final LinkedHashMap<Integer, Long> reminderBeforeMillis = new LinkedHashMap<>();
    /**
     * Maps each reminder-after position to an offset added to the start. Here position 1 is
     * already 15 minutes, while in the before table 15 minutes is position 2, because position 1
     * there means a zero offset.
     */
    public final LinkedHashMap<Integer, Long> reminderAfterMillis = new LinkedHashMap<>();

    /**
     * True when an existing task came in the arguments; it selects both the title and the button
     * text.
     */
    public boolean editMode;
    /**
     * Never null after onCreate; the editor changes this record in place.
     */
    public LabeledRecord task;
    /**
     * These lists back the opened and closed spinners, and setupPeriodSpinner rewrites or removes
     * their last entry.
     */
    public List<String> openedLabels;
    public List<String> closedLabels;
    /**
     * Null until the form load finishes; once loaded, the first entry is always the no-form
     * option.
     */
    public List<FormOption> forms;

    @Override
    public String getTitle() {
    	return !this.editMode ? this.getString(R.string.view_editor_task_addTitle) : this.getString(R.string.view_editor_task_editTitle);
    }
        
    @Override
    public void onCreate(final Bundle savedState) {
    	super.onCreate(savedState);

        // Needed so that onCreateOptionsMenu adds the editor menu.
        this.setHasOptionsMenu(true);
        
        final Bundle args = this.getArguments();
        // Missing arguments and a missing parcel both lead to create mode with a fresh
        // LabeledRecord.
        this.task = args != null ? args.getParcelable("task_uuid") : null;
        
        if (this.task != null) {
        	this.editMode = true;
		} else {
			this.editMode = false;
			this.task = new LabeledRecord();
		}

        // Example: position 3 maps to 1000 × 60 × 30 = 1,800,000 ms, so a start at 10:00 gives a
        // reminder at 09:30.
        this.reminderBeforeMillis.put(1, 0L);
        this.reminderBeforeMillis.put(2, 1000L * 60 * 15);
        this.reminderBeforeMillis.put(3, 1000L * 60 * 30);
        this.reminderBeforeMillis.put(4, 1000L * 60 * 45);
        this.reminderBeforeMillis.put(5, 1000L * 60 * 60);
        this.reminderBeforeMillis.put(6, 1000L * 60 * 60 * 2);
        this.reminderBeforeMillis.put(7, 1000L * 60 * 60 * 4);
        this.reminderBeforeMillis.put(8, 1000L * 60 * 60 * 8);
        this.reminderBeforeMillis.put(9, 1000L * 60 * 60 * 16);
        this.reminderBeforeMillis.put(10, 1000L * 60 * 60 * 24 * 1);
        this.reminderBeforeMillis.put(11, 1000L * 60 * 60 * 24 * 2);
        this.reminderBeforeMillis.put(12, 1000L * 60 * 60 * 24 * 3);
        this.reminderBeforeMillis.put(13, 1000L * 60 * 60 * 24 * 4);
        this.reminderBeforeMillis.put(14, 1000L * 60 * 60 * 24 * 5);
        this.reminderBeforeMillis.put(15, 1000L * 60 * 60 * 24 * 6);
        this.reminderBeforeMillis.put(16, 1000L * 60 * 60 * 24 * 7);
        
        this.reminderAfterMillis.put(1, 1000L * 60 * 15);
        this.reminderAfterMillis.put(2, 1000L * 60 * 30);
        this.reminderAfterMillis.put(3, 1000L * 60 * 45);
        this.reminderAfterMillis.put(4, 1000L * 60 * 60);
        this.reminderAfterMillis.put(5, 1000L * 60 * 60 * 2);
        this.reminderAfterMillis.put(6, 1000L * 60 * 60 * 4);
        this.reminderAfterMillis.put(7, 1000L * 60 * 60 * 8);
        this.reminderAfterMillis.put(8, 1000L * 60 * 60 * 16);
        this.reminderAfterMillis.put(9, 1000L * 60 * 60 * 24 * 1);
        this.reminderAfterMillis.put(10, 1000L * 60 * 60 * 24 * 2);
        this.reminderAfterMillis.put(11, 1000L * 60 * 60 * 24 * 3);
        this.reminderAfterMillis.put(12, 1000L * 60 * 60 * 24 * 4);
        this.reminderAfterMillis.put(13, 1000L * 60 * 60 * 24 * 5);
        this.reminderAfterMillis.put(14, 1000L * 60 * 60 * 24 * 6);
        this.reminderAfterMillis.put(15, 1000L * 60 * 60 * 24 * 7);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.task_editor_menu, menu);

        // The OCR item is inflated but hidden; onOptionsItemSelected still handles it whenever it
        // is shown.
        menu.findItem(R.id.task_editor_menu_ocr).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.task_editor_menu_ocr) {
            TRACKER.logButtonPress(this.getActivity(), "Tasks", "OCR");

            // The host activity must be an NfcActivity or the cast throws; TakePhotoCallback
            // receives the camera permission result for this fragment.
            PermissionFragment.requestPermission((NfcActivity) this.getActivity(), Manifest.permission.CAMERA, new TakePhotoCallback(this));

            return true;
        }
        // Returning false lets other handlers process the remaining items.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        TRACKER.logScreenView(this.getActivity(), "Task editor");
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedState) {
        // Runs after onCreateView, so the bound views and spinner label lists exist when the task
        // is copied into them.
        this.bindTask();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedState) {
        final View view = inflater.inflate(R.layout.task_editor_fragment, container, false);

        ButterKnife.bind(this, view);

        final List<String> before = new LinkedList<>(Arrays.asList(this.getResources().getStringArray(R.array.task_reminder_before)));
        final ArrayAdapter<String> adapter3 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, before);
        this.reminderBefore.setAdapter(adapter3);

        final List<String> after = new LinkedList<>(Arrays.asList(this.getResources().getStringArray(R.array.task_reminder_after)));
        final ArrayAdapter<String> adapter4 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, after);
        this.reminderAfter.setAdapter(adapter4);

        // Copied into a LinkedList because the list from Arrays.asList is fixed-size and would
        // reject the removal in setupPeriodSpinner.
        this.openedLabels = new LinkedList<>(Arrays.asList(this.getResources().getStringArray(R.array.task_period)));
        final ArrayAdapter<String> adapter5 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, this.openedLabels);
        this.opened.setAdapter(adapter5);

        // A separate copy, so the custom label written for one period spinner does not appear in
        // the other.
        this.closedLabels = new LinkedList<>(this.openedLabels);
        final ArrayAdapter<String> adapter6 = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, this.closedLabels);
        this.closed.setAdapter(adapter6);

        this.button.applyTheme(this.getContext());

        // When there is saved state and this instance still holds the forms, the list is reused
        // instead of queried again; otherwise onLoadFinished fills it.
        if (savedState == null || this.forms == null) {
            this.startLoader(CursorFragment.CursorLoaderCallbacks.LOAD_FORMS);
        } else {
            final ArrayAdapter<FormOption> formAdapter = new ArrayAdapter<FormOption>(getContext(), android.R.layout.simple_spinner_dropdown_item, this.forms);
            this.form.setAdapter(formAdapter);
            this.selectCurrentForm();
        }

        return view;
    }

    @Override
    public Query onCreateLoader(final CursorFragment.CursorLoaderCallbacks type, final Bundle args) {
        if (type == CursorFragment.CursorLoaderCallbacks.LOAD_FORMS) {
            // Reads the form table's content URI sorted by name ascending, so the forms appear
            // alphabetically after the no-form entry.
            final UriClause from = new SelectClause(null, "").from(FormTable.contentUri);
            return new AscClause(new OrderByClause(from, "name"))
                    .build();
        }

        // No other loader type is served.
        return null;
    }

    @Override
    public void onLoadFinished(final CursorFragment.CursorLoaderCallbacks type, final Cursor cursor, final int count) {
    	
        if (type == CursorFragment.CursorLoaderCallbacks.LOAD_FORMS) {
            // The capacity leaves room for the no-form entry as well as one option per row.
            this.forms = new ArrayList<>(cursor.getCount() + 2);
            this.forms.add(new FormOption(null, this.getString(R.string.view_editor_task_noForm)));
            
            this.getContext().getContentResolver();
            final EntityList<FormEntity> formEntityList = new EntityList<>();
            	
            // The cursor stays owned by the loader and is rewound even if building a FormEntity throws.
            try {
                while (cursor.moveToNext()) {
                	formEntityList.add(new FormEntity(cursor));
                }
            } finally {
                cursor.moveToPosition(-1);
            }
            

            for (final FormEntity entity : formEntityList) {
                this.forms.add(new FormOption(entity.uniqueId, entity.name));
            }

            final ArrayAdapter<FormOption> adapter = new ArrayAdapter<FormOption>(getContext(), android.R.layout.simple_spinner_dropdown_item, this.forms);
            this.form.setAdapter(adapter);
            // Form selection and button state depend on the forms, so they are redone here;
            // earlier calls from bindTask did nothing for the form.
            this.selectCurrentForm();
            this.updateButton();
        }
    }

    @Override
    public void onLoaderReset(final CursorFragment.CursorLoaderCallbacks type) {
    }

    public final void updateButton() {
        this.button.setText(this.editMode ? R.string.view_editor_task_saveTask : R.string.view_editor_task_createTask);
        // Stays disabled until the forms load; after that the list holds at least the no-form
        // entry, so the button becomes enabled.
        this.button.setEnabled(this.forms != null && !this.forms.isEmpty());
    }

    public final void selectCurrentForm() {
        // Does nothing before the forms load; onLoadFinished calls it again afterwards.
        if (this.forms != null && !this.forms.isEmpty()) {
            if (this.task.hasFormId()) {
                // If the task's form id matches no loaded form, the spinner falls back to index 0,
                // the "no form" entry.
                int index = 0;
                final String formId = this.task.formId;
                
                for (final FormOption form : this.forms) {
                    // The no-form entry has a null key, which equals never matches.
                    if (formId.equals(form.key)) {
                        index = this.forms.indexOf(form);
                        break;
                    }
                }
                
                this.form.setSelection(index);
            } else {
                this.form.setSelection(0);
            }
        }
    }

    public final void applyReminders() {
        // Only reminders already set on the task are moved, so a null reminder stays null whatever
        // the spinner shows. Example: a start at 14:00 with the before spinner at position 5 gives
        // 13:00.
        if (this.task.reminderBefore != null) {
            final Long time = this.reminderBeforeMillis.get(this.reminderBefore.getSelectedItemPosition());
            // Position 0 has no table entry, so it leaves the reminder unchanged.
            if (time != null) {
                this.task.reminderBefore = this.task.startDate.minus(time);
            }
        }
        if (this.task.reminderAfter != null) {
            final Long time = this.reminderAfterMillis.get(this.reminderAfter.getSelectedItemPosition());
            if (time != null) {
                // Example: a start at 14:00 with the after spinner at position 2 gives 14:30.
                this.task.reminderAfter = this.task.startDate.plus(time);
            }
        }
    }

    public final void setupPeriodSpinner(final List<String> labels, final Spinner spinner, final Period period) {
        // Only hours, days and weeks are compared against each preset, so other fields of the
        // period do not affect the match.
        boolean preset = false;
        int position = 0;
        for (final Period choice : PERIODS) {
            if (period.getHours() == choice.getHours() && period.getDays() == choice.getDays() && period.getWeeks() == choice.getWeeks()) {
                preset = true;
                break;
            }
        }

        // Examples: one week gives 11 + 1 = 12; three days give 5 + 3 = 8; four hours give
        // highestOneBit 4, two trailing zeros, plus 1 = 3. A zero period matches the first preset
        // and keeps position 0.
        if (preset) {
            if (period.getWeeks() != 0) {
                if ((period.getHours() != 0) || (period.getDays() != 0)) {
                    position = 15;
                } else {
                    position = 11 + period.getWeeks();
                }
            } else if (period.getDays() != 0) {
                if (period.getHours() != 0) {
                    position = 15;
                } else {
                    position = 5 + period.getDays();
                }
            } else if (period.getHours() != 0) {
                if (period.getHours() <= 16) {
                    position = (0) + Integer.numberOfTrailingZeros(Integer.highestOneBit(period.getHours())) + 1;
                } else {
                    position = 15;
                }
            }
        } else {
            // A period that is not a preset, such as three hours, uses the custom entry.
            position = 15;
        }

        final int lastIndex = labels.size() - 1;
        // position 15 is the custom entry showing the total hours
        if (position == 15) {
            final String last = labels.get(lastIndex);
            // Example: one day and six hours is not a preset, so the total is 6 + 1 × 24 = 30
            // hours, written in place of the $1%s placeholder in the last label.
            final int hours = period.getHours() + period.getDays() * 24;
            final int totalHours = hours + period.getWeeks() * 7 * 24;
            labels.set(lastIndex, last.replace("$1%s", String.valueOf(totalHours)));
            spinner.setSelection(lastIndex);
        } else {
            // For a preset the custom entry is dropped from the list, leaving positions 0 to 14 to
            // address the presets.
            labels.remove(lastIndex);
            spinner.setSelection(position);
        }
    }

    public final void bindTask() {
        this.name.setText(this.task.name);
        this.description.setText(this.task.description);
        this.date.setText(this.task.startDate.toString(DateTimeFormat.mediumDate().withLocale(Locale.getDefault())));
        this.time.setText(this.task.startDate.toString(DateTimeFormat.mediumTime().withLocale(Locale.getDefault())));

        // The opened period runs from the open date to the start, and the closed period from the
        // start to the close date.
        setupPeriodSpinner(this.openedLabels, this.opened, new Period(this.task.openedDate, this.task.startDate));
        setupPeriodSpinner(this.closedLabels, this.closed, new Period(this.task.startDate, this.task.closedDate));

        // Looks for the table key whose offset reproduces the stored reminder exactly. Example: a
        // start at 10:00 and a reminder at 08:00 match two hours, key 6; no match leaves position
        // 0.
        if (this.task.reminderBefore != null) {
            int selection = 0;
            for (final Map.Entry<Integer, Long> entry : this.reminderBeforeMillis.entrySet()) {
                if (this.task.reminderBefore.getMillis() == (this.task.startDate.getMillis() - entry.getValue())) {
                    selection = entry.getKey();
                    break;
                }
            }
            this.reminderBefore.setSelection(selection);
        } else {
            this.reminderBefore.setSelection(0);
        }

        if (this.task.reminderAfter != null) {
            int selection = 0;
            for (final Map.Entry<Integer, Long> entry : this.reminderAfterMillis.entrySet()) {
                // Example: a start at 10:00 and a reminder at 11:00 match one hour, key 4.
                if (this.task.reminderAfter.getMillis() == (this.task.startDate.getMillis() + entry.getValue())) {
                    selection = entry.getKey();
                    break;
                }
            }
            this.reminderAfter.setSelection(selection);
        } else {
                this.reminderAfter.setSelection(0);
        }

        // Only takes effect if the forms are already loaded, as when a saved list is reused.
        this.selectCurrentForm();

        this.updateButton();
    }

    /**
     * Refreshes what depends on the edited values; the bound listeners call it after each change.
     */
    public final void updateViews() {
        this.updateButton();
    }

    /**
     * Shows the start date and time of task.
     */
    public final void updateDateViews() {
        this.date.setText(this.task.startDate.toString(DateTimeFormat.mediumDate().withLocale(Locale.getDefault())));
        this.time.setText(this.task.startDate.toString(DateTimeFormat.mediumTime().withLocale(Locale.getDefault())));
    }

    /**
     * After the start moved: the reminders follow it, then the views are refreshed.
     */
    public final void refreshViews() {
        // applyReminders reads task.startDate, so the new start must already be set on the task.
        this.applyReminders();
        this.updateViews();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only this request code is handled; other results are ignored.
        if (requestCode == 10003) {
            final TempStorage storage = new TempStorage(this.getContext());

            if (resultCode == Activity.RESULT_OK) {
                // The photo's Uri comes from the result intent, and the OCR editor opens only
                // while the fragment still has a context.
                final Uri uri = AppHelper.getIntentUri(this.getContext(), data);

                if (this.getContext() != null) {
                    OcrEditorActivity.start(this.getContext(), uri);
                }
            } else {
                // A cancelled or failed capture clears the temporary file.
                storage.clearTempFile();
            }
        }
    }
}
