/*
 * Connects a case detail screen to its views: the constructor finds each required view in the
 * source layout, assigns it to a field of the target fragment, and attaches listeners that push
 * edits into the target's dataSourceViewModel. Text edits, spinner selections and deadline
 * clearing update the view model's name, description, status, priority, assignee and deadline. The
 * save button checks the name first, and reopen forces the status to OPEN before saving. Most
 * handlers dereference target.dataSourceViewModel without a null check, so it must be set before
 * the first edit, selection or click reaches them. All lookups happen once, in the constructor.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.Manifest;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.main.core.common.local.entity.cases.enums.CaseStatus;
import app.nfc2.NfcActivity;
import app.ui.PermissionFragment;
import app.ui.casedetail.callbacks.CaseDetailCaptureListener;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.common.ui.themed.ThemedFloatingActionButton;
import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CaseDetailFragment_ViewBinding implements Unbinder {
  /**
   * Kept as a field, unlike the other listeners, so the exact instance added to caseNameEditText
   * stays reachable; TextView.removeTextChangedListener only removes the object it was given.
   */
  public TextWatcher caseNameTextWatcher;

  public TextWatcher caseDescriptionTextWatcher;

  public CaseDetailFragment_ViewBinding(final CaseDetailFragment target, View source) {
    // Utils.findRequiredView throws IllegalStateException when the id is absent from source, and
    // castView throws when the found view is not of the requested class, so a layout missing any
    // of these ids fails here rather than later with a null field.
    target.caseNumberIcon = Utils.castView(Utils.findRequiredView(source, R.id.case_no_ic, "field 'caseNumberIcon'"), R.id.case_no_ic, "field 'caseNumberIcon'", ImageView.class);
    target.caseClockIcon = Utils.castView(Utils.findRequiredView(source, R.id.case_clock_ic, "field 'caseClockIcon'"), R.id.case_clock_ic, "field 'caseClockIcon'", ImageView.class);
    target.infoBanner = Utils.castView(Utils.findRequiredView(source, R.id.case_info_banner, "field 'infoBanner'"), R.id.case_info_banner, "field 'infoBanner'", ConstraintLayout.class);
    target.caseNumberTextView = Utils.castView(Utils.findRequiredView(source, R.id.case_no_text, "field 'caseNumberTextView'"), R.id.case_no_text, "field 'caseNumberTextView'", TextView.class);
    target.caseTimeSinceCreationTextView = Utils.castView(Utils.findRequiredView(source, R.id.case_time_since_creation_text, "field 'caseTimeSinceCreationTextView'"), R.id.case_time_since_creation_text, "field 'caseTimeSinceCreationTextView'", TextView.class);
    target.caseDoneContainer = Utils.castView(Utils.findRequiredView(source, R.id.case_done_container, "field 'caseDoneContainer'"), R.id.case_done_container, "field 'caseDoneContainer'", ConstraintLayout.class);
    target.viewSwitcher = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_view_switcher, "field 'viewSwitcher'"), R.id.case_detail_view_switcher, "field 'viewSwitcher'", ViewSwitcher.class);
    // These group views are stored as plain View, so no cast is done and any view type is
    // accepted.
    target.deadlineGroup = Utils.findRequiredView(source, R.id.case_detail_group_deadline, "field 'deadlineGroup'");
    target.descriptionGroup = Utils.findRequiredView(source, R.id.case_detail_group_description, "field 'descriptionGroup'");
    target.statusGroup = Utils.findRequiredView(source, R.id.case_detail_group_status, "field 'statusGroup'");
    target.ownerGroup = Utils.findRequiredView(source, R.id.case_detail_group_owner, "field 'ownerGroup'");
    target.ownerDetailGroup = Utils.findRequiredView(source, R.id.case_detail_group_owner_detail, "field 'ownerDetailGroup'");
    target.reopenButton = Utils.castView(Utils.findRequiredView(source, R.id.case_reopen_button, "field 'reopenButton'"), R.id.case_reopen_button, "field 'reopenButton'", Button.class);
    // Reused for each view that also gets a listener: the found view is first assigned to its
    // typed field, then the same object receives the handler.
    View view;
    view = Utils.findRequiredView(source, R.id.case_detail_name_edit_text, "field 'caseNameEditText' and method 'onTitleChanged'");
    target.caseNameEditText = Utils.castView(view, R.id.case_detail_name_edit_text, "field 'caseNameEditText'", EditText.class);
    caseNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Runs on every keystroke with the full current text; for an EditText the CharSequence is
        // its Editable, which castParam checks before toString copies it. Typing "ab" calls
        // setName("a") and then setName("ab").
        target.dataSourceViewModel.setName(Utils.castParam(p0, "onTextChanged", 0, "onTitleChanged", 0, Editable.class).toString());
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(caseNameTextWatcher);
    target.caseStatusLabel = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_status_label, "field 'caseStatusLabel'"), R.id.case_detail_status_label, "field 'caseStatusLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.case_detail_status_spinner, "field 'caseStatusSpinner' and method 'onStatusSelected'");
    target.caseStatusSpinner = Utils.castView(view, R.id.case_detail_status_spinner, "field 'caseStatusSpinner'", Spinner.class);
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // p2 is the zero-based adapter position, so the view model receives an index, not a status
        // value; Android also reports the initial selection once the spinner is laid out, so this
        // can run without user input.
        target.dataSourceViewModel.setStatusIndex(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.casePriorityLabel = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_priority_label, "field 'casePriorityLabel'"), R.id.case_detail_priority_label, "field 'casePriorityLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.case_detail_priority_spinner, "field 'casePrioritySpinner' and method 'onPrioritySelected'");
    target.casePrioritySpinner = Utils.castView(view, R.id.case_detail_priority_spinner, "field 'casePrioritySpinner'", Spinner.class);
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Same index-based contract as the status spinner: position 0 is the first entry of the
        // priority adapter.
        target.dataSourceViewModel.setPriorityIndex(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.priorityLabel = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_priority_item_title, "field 'priorityLabel'"), R.id.case_detail_priority_item_title, "field 'priorityLabel'", TextView.class);
    target.priorityValue = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_priority_item_value, "field 'priorityValue'"), R.id.case_detail_priority_item_value, "field 'priorityValue'", TextView.class);
    target.priorityRectangle = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_priority_indicator, "field 'priorityRectangle'"), R.id.case_detail_priority_indicator, "field 'priorityRectangle'", ImageView.class);
    target.caseDeadlineLabel = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_deadline_label, "field 'caseDeadlineLabel'"), R.id.case_detail_deadline_label, "field 'caseDeadlineLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.case_detail_deadline_date, "field 'caseDeadlineDatePicker' and method 'selectDate'");
    target.caseDeadlineDatePicker = Utils.castView(view, R.id.case_detail_deadline_date, "field 'caseDeadlineDatePicker'", TextView.class);
    // DebouncingOnClickListener ignores further clicks until the main thread runs its reset, so a
    // quick double tap runs doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.case_detail_deadline_time, "field 'caseDeadlineTimePicker' and method 'selectTime'");
    target.caseDeadlineTimePicker = Utils.castView(view, R.id.case_detail_deadline_time, "field 'caseDeadlineTimePicker'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime();
      }
    });
    target.deadlineContainer = Utils.castView(Utils.findRequiredView(source, R.id.deadline_container, "field 'deadlineContainer'"), R.id.deadline_container, "field 'deadlineContainer'", LinearLayout.class);
    // The add button and the date text both call selectDate, so adding a deadline and changing an
    // existing one open the same date selection.
    view = Utils.findRequiredView(source, R.id.case_detail_deadline_add_button, "field 'caseDeadlineAddButton' and method 'selectDate'");
    target.caseDeadlineAddButton = Utils.castView(view, R.id.case_detail_deadline_add_button, "field 'caseDeadlineAddButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.case_detail_description_edit_text, "field 'caseDescriptionEditText' and method 'onDescriptionChanged'");
    target.caseDescriptionEditText = Utils.castView(view, R.id.case_detail_description_edit_text, "field 'caseDescriptionEditText'", EditText.class);
    caseDescriptionTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Same per-keystroke flow as the name watcher, writing the whole current text through
        // setDescription.
        target.dataSourceViewModel.setDescription(Utils.castParam(p0, "onTextChanged", 0, "onDescriptionChanged", 0, Editable.class).toString());
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(caseDescriptionTextWatcher);
    view = Utils.findRequiredView(source, R.id.image_picker_plus_button, "field 'imagePickerPlusButton' and method 'onAddCaseImageClicked'");
    target.imagePickerPlusButton = Utils.castView(view, R.id.image_picker_plus_button, "field 'imagePickerPlusButton'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both the plus button and the image container make this same camera permission request;
        // the cast throws ClassCastException if getNfcActivity returns another activity type, and
        // CaseDetailCaptureListener is given the fragment as the callback for the request.
        PermissionFragment.requestPermission((NfcActivity) target.getNfcActivity(), Manifest.permission.CAMERA, new CaseDetailCaptureListener(target));
      }
    });
    view = Utils.findRequiredView(source, R.id.image_container, "field 'imageContainer' and method 'onAddCaseImageClicked'");
    target.imageContainer = Utils.castView(view, R.id.image_container, "field 'imageContainer'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        PermissionFragment.requestPermission((NfcActivity) target.getNfcActivity(), Manifest.permission.CAMERA, new CaseDetailCaptureListener(target));
      }
    });
    target.imageRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.image_recycler_view, "field 'imageRecyclerView'"), R.id.image_recycler_view, "field 'imageRecyclerView'", RecyclerView.class);
    target.caseImageEmptyTextView = Utils.castView(Utils.findRequiredView(source, R.id.image_empty_info_label, "field 'caseImageEmptyTextView'"), R.id.image_empty_info_label, "field 'caseImageEmptyTextView'", TextView.class);
    ConstraintLayout noteDetailLayout = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_notes_detail_layout, "field 'noteDetailLayout'"), R.id.case_detail_notes_detail_layout, "field 'noteDetailLayout'", ConstraintLayout.class);
    target.activityCounter = Utils.castView(Utils.findRequiredView(source, R.id.activity_counter, "field 'activityCounter'"), R.id.activity_counter, "field 'activityCounter'", TextView.class);
    target.commentCounter = Utils.castView(Utils.findRequiredView(source, R.id.comment_counter, "field 'commentCounter'"), R.id.comment_counter, "field 'commentCounter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.case_detail_assignee_spinner, "field 'caseAssigneeSpinner' and method 'onAssigneeSelected'");
    target.caseAssigneeSpinner = Utils.castView(view, R.id.case_detail_assignee_spinner, "field 'caseAssigneeSpinner'", Spinner.class);
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Stores the adapter position as the assignee index, following the same contract as the
        // status and priority spinners.
        target.dataSourceViewModel.setAssigneeIndex(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.caseAssigneeLayout = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_assignee_group, "field 'caseAssigneeLayout'"), R.id.case_detail_assignee_group, "field 'caseAssigneeLayout'", LinearLayout.class);
    target.notesContainer = Utils.castView(Utils.findRequiredView(source, R.id.notes_container, "field 'notesContainer'"), R.id.notes_container, "field 'notesContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.case_save, "field 'fab' and method 'onSaveClicked'");
    target.fab = Utils.castView(view, R.id.case_save, "field 'fab'", ThemedFloatingActionButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The name is read from the field at click time and trimmed before the emptiness check, so
        // "   " is rejected while " A " passes.
        boolean isValid = !TextUtils.isEmpty(target.caseNameEditText.getText().toString().trim());
        // A valid name passes null to setError, clearing an error left by an earlier failed
        // attempt; an invalid name shows the string resource and save is skipped.
        target.caseNameEditText.setError(!isValid ? target.getString(R.string.view_main_case_detail_error_name) : null);
        if (isValid) {
          target.dataSourceViewModel.save();
        }
      }
    });
    // Same id as the reopenButton field bound earlier; it is looked up again here only to attach
    // the click handler.
    view = Utils.findRequiredView(source, R.id.case_reopen_button, "method 'onReopenButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The status and reopenRequested are both set before save runs, so they are already in
        // place when save starts.
        target.dataSourceViewModel.setStatus(CaseStatus.OPEN);
        target.reopenRequested = true;
        target.dataSourceViewModel.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.case_detail_deadline_delete_button, "method 'clearDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The deadline is cleared first and the deadline views updated second, both within the
        // same click.
        target.dataSourceViewModel.setDeadline(null);
        target.updateDeadlineViews();
      }
    });
    view = Utils.findRequiredView(source, R.id.case_detail_notes_button, "method 'onNoteButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // When caseDetailListener is null the click does nothing; otherwise the view model's
        // currentCase is handed to openNotes.
        if (target.caseDetailListener != null) {
          target.caseDetailListener.openNotes(target.dataSourceViewModel.currentCase);
        }
      }
    });
  }

  @Override
  public void unbind() {
  }
}
