/*
 * Looks up every new-case view by id, stores it in the CaseNewCaseFragment fields, and attaches a
 * listener for each edit. Text watchers pass the whole new text to the name and description
 * setters. The spinners pass the selected position, and the owner spinner also asks the fragment
 * to refresh its assignees. The deadline views open the fragment's date and time pickers, the
 * image views request camera permission first, and the save button checks the name before calling
 * model.save().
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.nfc2.NfcActivity;
import app.ui.PermissionFragment;
import app.ui.casedetail.callbacks.NewCaseCaptureListener;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.prominus.R;

/**
 * Looks up the new-case views onto the fragment and wires input straight into target.model, as
 * CaseDetailFragment_ViewBinding does for an existing case. The listeners read target.model at
 * event time; the fragment makes the model right after binding.
 */
public class CaseNewCaseFragment_ViewBinding implements Unbinder {
  public CaseNewCaseFragment_ViewBinding(final CaseNewCaseFragment target, View source) {
    // Reused for every lookup; findRequiredView throws when the layout lacks an id, and its
    // message names the field or method that needed it.
    View view;
    view = Utils.findRequiredView(source, R.id.case_detail_name_edit_text, "field 'caseNameEditText' and method 'onTitleChanged'");
    target.caseNameEditText = Utils.castView(view, R.id.case_detail_name_edit_text, "field 'caseNameEditText'", EditText.class);
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Runs on every change, including text set by code, so the model's name follows the field
        // after each edit.
        target.model.setName(p0.toString());
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.case_detail_status_spinner, "field 'caseStatusSpinner' and method 'onStatusSelected'");
    target.caseStatusSpinner = Utils.castView(view, R.id.case_detail_status_spinner, "field 'caseStatusSpinner'", Spinner.class);
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // The adapter position p2 is passed on unchanged, so the order of the spinner's entries
        // must match the model's status indexes.
        target.model.setStatusIndex(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.case_detail_priority_spinner, "field 'casePrioritySpinner' and method 'onPrioritySelected'");
    target.casePrioritySpinner = Utils.castView(view, R.id.case_detail_priority_spinner, "field 'casePrioritySpinner'", Spinner.class);
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.model.setPriorityIndex(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.case_new_case_owner_spinner, "field 'caseOwnerSpinner' and method 'onOwnerSelected'");
    target.caseOwnerSpinner = Utils.castView(view, R.id.case_new_case_owner_spinner, "field 'caseOwnerSpinner'", Spinner.class);
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // The group index is set before updateAssignees runs, so the fragment refreshes the
        // assignees against the new owner selection.
        target.model.setGroupIndex(p2);
        target.updateAssignees();
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.caseAssigneeLayout = Utils.castView(Utils.findRequiredView(source, R.id.case_detail_assignee_group, "field 'caseAssigneeLayout'"), R.id.case_detail_assignee_group, "field 'caseAssigneeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.case_detail_assignee_spinner, "field 'caseAssigneeSpinner' and method 'onAssigneeSelected'");
    target.caseAssigneeSpinner = Utils.castView(view, R.id.case_detail_assignee_spinner, "field 'caseAssigneeSpinner'", Spinner.class);
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // The position is passed on unchanged as the assignee index, just as for status and
        // priority.
        target.model.setAssigneeIndex(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.deadlineContainer = Utils.castView(Utils.findRequiredView(source, R.id.deadline_container, "field 'deadlineContainer'"), R.id.deadline_container, "field 'deadlineContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.case_detail_deadline_date, "field 'caseDeadlineDatePicker' and method 'selectDate'");
    target.caseDeadlineDatePicker = Utils.castView(view, R.id.case_detail_deadline_date, "field 'caseDeadlineDatePicker'", TextView.class);
    // The debouncing listener drops clicks that follow in quick succession, so a double tap opens
    // one picker.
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
    view = Utils.findRequiredView(source, R.id.case_detail_deadline_add_button, "field 'caseDeadlineAddButton' and method 'selectDate'");
    target.caseDeadlineAddButton = Utils.castView(view, R.id.case_detail_deadline_add_button, "field 'caseDeadlineAddButton'", Button.class);
    // The add button also opens the date picker, so a new deadline starts from its date.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.case_detail_description_edit_text, "field 'caseDescriptionEditText' and method 'onDescriptionChanged'");
    target.caseDescriptionEditText = Utils.castView(view, R.id.case_detail_description_edit_text, "field 'caseDescriptionEditText'", EditText.class);
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Like the name, the description reaches the model on every change, with nothing waiting
        // for focus loss or for save.
        target.model.setDescription(p0.toString());
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    });
    // Both the plus button and the image row ask for the camera, then pick an image (10001).
    DebouncingOnClickListener addImage = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The cast requires the hosting activity to be an NfcActivity; NewCaseCaptureListener
        // continues once the permission result arrives.
        PermissionFragment.requestPermission((NfcActivity) target.getActivity(), Manifest.permission.CAMERA, new NewCaseCaptureListener(target));
      }
    };
    // One shared listener instance serves both the plus button and the image container.
    Utils.findRequiredView(source, R.id.image_picker_plus_button, "method 'onAddCaseImageClicked'").setOnClickListener(addImage);
    Utils.findRequiredView(source, R.id.image_container, "method 'onAddCaseImageClicked'").setOnClickListener(addImage);
    target.imageRecyclerView = Utils.castView(Utils.findRequiredView(source, R.id.image_recycler_view, "field 'imageRecyclerView'"), R.id.image_recycler_view, "field 'imageRecyclerView'", RecyclerView.class);
    target.caseImageEmptyTextView = Utils.castView(Utils.findRequiredView(source, R.id.image_empty_info_label, "field 'caseImageEmptyTextView'"), R.id.image_empty_info_label, "field 'caseImageEmptyTextView'", TextView.class);
    Utils.findRequiredView(source, R.id.case_save, "method 'onSaveClicked'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same rule as the case detail screen: a name of only spaces counts as empty.
        boolean isValid = !TextUtils.isEmpty(target.caseNameEditText.getText().toString().trim());
        // Setting the error to null clears a message left over from an earlier attempt that
        // failed.
        target.caseNameEditText.setError(!isValid ? target.getString(R.string.view_main_case_detail_error_name) : null);
        if (isValid) {
          // Only a name that is not blank reaches model.save(); otherwise the click ends with just
          // the field error.
          target.model.save();
        }
      }
    });
  }

  /**
   * The binding keeps no references of its own, so unbinding has nothing to release.
   */
  @Override
  public void unbind() {
  }
}
