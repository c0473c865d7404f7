/*
 * Runs the form for creating a new case, holding all case data in a CaseDetailViewModel.
 * onCreateView binds the views and builds that model, either empty or from the "case" record and
 * "files" list that onSaveInstanceState stored. It also fills the status, priority and owner
 * spinners from the model's label lists, and onViewCreated then copies the model's values into the
 * widgets. Images arrive through activity results: a picked image goes to the image editor, and
 * the edited file is copied into image storage as a new pending file. Date, time, permission and
 * save outcomes are handed to listener objects that receive this fragment and call back into its
 * update methods. Every method other than the lifecycle setup reads model or imageAdapter, so
 * onCreateView must have run first.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppHelper;
import app.data.dao.CaseChildLoader;
import app.data.dao.CaseLoader;
import app.data.dao.GroupDao;
import app.data.dao.ItemDao;
import app.data.dao.RecordDao;
import app.data.dao.RecordLoader;
import app.data.dao.RelationDao;
import app.data.dao.StatusDao;
import app.cache.entity.FileEntity;
import app.model.ExtendedRecord;
import app.db.query.Query;
import app.ui.PermissionFragment;
import app.storage.ImageStorage;
import app.storage.TempStorage;
import app.sync.SyncRequester;
import app.nfc2.NfcActivity;
import app.core.shared.common.ui.fragment.cursor.CursorFragment;
import app.deeplink2.DraftLocator;
import app.cases.overview.CaseDetailViewModel;
import app.ui.casedetail.callbacks.NewCaseDateListener;
import app.ui.casedetail.callbacks.NewCaseImageCaptureListener;
import app.ui.casedetail.callbacks.NewCasePickImageListener;
import app.ui.casedetail.callbacks.NewCaseSaveListener;
import app.ui.casedetail.callbacks.NewCaseTimeListener;
import app.casedetail.image.adapter.ImageAdapter;
import app.casedetail.image.decoration.ImageOffsetDecoration;
import app.ui.casenew.callbacks.CaseNewCaseCallbacks;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtadex.incontrol.ocr.view.OcrEditorActivity;
import com.ixtadex.inspect4all.editor.image.ImageEditorActivity;
import com.ixtadex.inspect4all.editor.image.preview.ImagePreviewFragment;
import com.ixtadex.inspect4all.installed.main.activity.caze.CaseNewCaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import org.joda.time.DateTime;

/**
 * Image taps reach onImageClick because onCreateView registers this fragment as the image
 * adapter's listener.
 */
public class CaseNewCaseFragment extends CursorFragment implements ImageAdapter.OnImageClickListener {

    @BindView(com.ixtadex.inspect4all.prominus.R.id.case_detail_assignee_group)
    public LinearLayout caseAssigneeLayout;

    @BindView(com.ixtadex.inspect4all.prominus.R.id.case_detail_assignee_spinner)
    public Spinner caseAssigneeSpinner;

    @BindView(com.ixtadex.inspect4all.prominus.R.id.case_detail_deadline_add_button)
    public Button caseDeadlineAddButton;

    @BindView(com.ixtadex.inspect4all.prominus.R.id.case_detail_deadline_date)
    public TextView caseDeadlineDatePicker;

    @BindView(com.ixtadex.inspect4all.prominus.R.id.case_detail_deadline_time)
    public TextView caseDeadlineTimePicker;

    @BindView(com.ixtadex.inspect4all.prominus.R.id.case_detail_description_edit_text)
    public EditText caseDescriptionEditText;

    @BindView(com.ixtadex.inspect4all.prominus.R.id.image_empty_info_label)
    public TextView caseImageEmptyTextView;

    @BindView(com.ixtadex.inspect4all.prominus.R.id.case_detail_name_edit_text)
    public EditText caseNameEditText;

    @BindView(com.ixtadex.inspect4all.prominus.R.id.case_new_case_owner_spinner)
    public Spinner caseOwnerSpinner;

    @BindView(com.ixtadex.inspect4all.prominus.R.id.case_detail_priority_spinner)
    public Spinner casePrioritySpinner;

    @BindView(com.ixtadex.inspect4all.prominus.R.id.case_detail_status_spinner)
    public Spinner caseStatusSpinner;

    @BindView(com.ixtadex.inspect4all.prominus.R.id.deadline_container)
    public LinearLayout deadlineContainer;

    @BindView(com.ixtadex.inspect4all.prominus.R.id.image_recycler_view)
    public RecyclerView imageRecyclerView;

    /**
     * Created in onCreateView and read by nearly every other method, so those methods fail with a
     * NullPointerException if called before the view exists.
     */
    public CaseDetailViewModel model;
    public static final int DEFAULT_VALUE = 0;
    /**
     * onImageClick casts this to CaseNewCaseActivity, so any value stored here must be that
     * activity or the cast throws.
     */
    public CaseNewCaseListener listener;
    /**
     * Built in onCreateView with the application context; updateImageList hands it the pending
     * files.
     */
    public ImageAdapter imageAdapter;

    public interface CaseNewCaseListener {

    }


    /**
     * Opens a preview of the tapped image through the host activity's showRootFragment, with
     * callbacks that wrap the same activity; taps are ignored while listener is null.
     */
    @Override
    public void onImageClick(String imageName) {
        if (listener == null) {
            return;
        }
        ((CaseNewCaseActivity) listener).showRootFragment(ImagePreviewFragment.newInstance(imageName, true, new CaseNewCaseCallbacks(((CaseNewCaseActivity) listener))));
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the OCR item is handled: it asks the host for the camera permission and lets
        // NewCaseImageCaptureListener continue with this fragment. Any other item returns false so
        // normal menu handling goes on.
        switch (item.getItemId()) {
            case com.ixtadex.inspect4all.prominus.R.id.case_editor_menu_ocr:
                // The host activity must be an NfcActivity, or this cast throws
                // ClassCastException.
                PermissionFragment.requestPermission((NfcActivity) getActivity(),
                        Manifest.permission.CAMERA,
                        new NewCaseImageCaptureListener(this));
                return true;
        }

        return false;
    }


    @Override
    public void onResume()
    {
        // The save listener replaces the one of the previous resume, so a save result is handled
        // once, and the image list is rebuilt so it matches model.listState.files.
        super.onResume();
        // listeners
        model.state.removeObservers(this);
        // Each resume registers a new NewCaseSaveListener tied to this fragment as the lifecycle
        // owner of the observer.
        model.state.observe(this, new NewCaseSaveListener(this));
        // refresh image list
        this.updateImageList();
    }

    @Override
    public String getTitle() {
        return getString(com.ixtadex.inspect4all.prominus.R.string.view_main_case_new_case_title);
    }



    /**
     * The pending-file count picks the view shown: with 2 pending images the empty label is
     * hidden, the list is shown and the adapter gets the items; with 0, the label is shown and the
     * list hidden.
     */
    public final void updateImageList() {
        final boolean hasImages = model.fileState.pendingItems.size() > 0;
        caseImageEmptyTextView.setVisibility(hasImages ? View.GONE : View.VISIBLE);
        imageRecyclerView.setVisibility(hasImages ? View.VISIBLE : View.GONE);
        if (hasImages) {
            imageAdapter.setItems(model.fileState.pendingItems);
        }
        // Runs in both cases so the list redraws even when the same list object was passed before.
        imageAdapter.notifyDataSetChanged();


    }

    /**
     * The spinner selections are indices into the label lists that onCreateView set as adapters,
     * so it must run after those adapters exist, which onViewCreated guarantees.
     */
    public final void populateFields() {
        caseNameEditText.setText(model.getTitle());
        caseDescriptionEditText.setText(model.getDescription());
        caseStatusSpinner.setSelection(model.getStatusIndex());
        casePrioritySpinner.setSelection(model.getPriorityIndex());
        caseOwnerSpinner.setSelection(model.getGroupIndex());
        updateAssignees();
        updateImageList();
        updateDeadline();
    }

    /**
     * The "case" and "files" keys must match the ones onCreateView reads when it restores;
     * changing one side without the other makes the restore throw from requireNonNull.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // keep state
        outState.putParcelable("case", model.caseData);
        outState.putParcelableArrayList("files", model.fileState.pendingItems);
        // clear disposables on saved state
        model.disposables.clear();
    }

    /**
     * Runs after onCreateView has created the model, the spinner adapters and the image adapter
     * that populateFields depends on.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // populate UI
        populateFields();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 10001: image picked, 10002: image edited, 10003: image captured for OCR
        if (requestCode == 10001) {
            // Each branch makes its own TempStorage, so the temp file is cleared whenever the user
            // cancels.
            final TempStorage tempStorage = new TempStorage(getContext());

            if (resultCode != Activity.RESULT_OK) {
                // nothing to do with canceled
                tempStorage.clearTempFile();

            } else {
                // The picked image's URI is taken from the result intent and fed either to the
                // permission path or directly to the editor.
                final Uri sourceUri = AppHelper.getIntentUri(getContext(), intent);

                // With saving to SD enabled, NewCasePickImageListener keeps the source URI and
                // continues after the write permission is answered. Otherwise the editor opens at
                // once, and its result returns here as request 10002.
                if (DraftLocator.isSaveToSdEnabled(getContext())) {
                    // request the storage write permission first
                    PermissionFragment.requestPermission((NfcActivity) getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            new NewCasePickImageListener(this, sourceUri)
                    );
                } else {
                    startActivityForResult(
                            ImageEditorActivity.createIntent(getContext(), sourceUri, null),
                            10002
                    );
                }

            }

        } else if (requestCode == 10002) {
            final TempStorage tempStorage = new TempStorage(getContext());

            // A null intent is treated like a cancel because the edited image's URI is read from
            // it.
            if (resultCode != Activity.RESULT_OK || intent == null) {
                // nothing to do with canceled
                tempStorage.clearTempFile();

            } else {
                final Uri uri = intent.getParcelableExtra("image_uri");
                // Maps the editor's returned URI to a temp file. A null or missing file shows an
                // error toast and returns before the temp file is cleared.
                final File file = tempStorage.fileForUri(uri);

                if (file == null || !file.exists()) {
                    Toast.makeText(getContext(), com.ixtadex.inspect4all.prominus.R.string.error_image, Toast.LENGTH_LONG).show();
                    return;

                } else {
                    // create new file from temp
                    final FileEntity newFile = new FileEntity(
                            UUID.randomUUID().toString(),
                            "png",
                            FileEntity.FileStatus.UPLOAD
                    );

                    // The new entity has a random UUID name, type "png" and status UPLOAD. Its
                    // bytes are copied from the temp file into image storage under the entity's
                    // file name, so the temp copy can then be deleted.
                    final ImageStorage storage = new ImageStorage(getContext());

                    storage.writeBytes(
                            storage.getFile(newFile.getFileName()),
                            tempStorage.readBytes(file)
                    );

                    // add new file to file list
                    model.fileState.pendingItems.add(newFile);
                    // Marks the case as changed after the new file joins the pending list, then
                    // the list is redrawn.
                    model.markDirty();
                    // update UI
                    updateImageList();
                }

                // clear temp files
                tempStorage.clearTempFile();
            }

        } else if (requestCode == 10003) {
            final TempStorage tempStorage = new TempStorage(getContext());

            if (resultCode != Activity.RESULT_OK) {
                tempStorage.clearTempFile();

            } else {
                // The captured image's URI is passed to the OCR editor only while a context
                // exists; on success this branch leaves the temp file in place.
                final Uri sourceUri = AppHelper.getIntentUri(getContext(), intent);

                if (getContext() != null) {
                    OcrEditorActivity.start(getContext(), sourceUri);
                }
            }
        }
    }


    // ui

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // setHasOptionsMenu is required for onCreateOptionsMenu and onOptionsItemSelected to be
        // called for this fragment.
        super.onCreate(savedInstanceState);
        // enable menu
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // inflate menu
        inflater.inflate(com.ixtadex.inspect4all.prominus.R.menu.new_case_editor_menu, menu);
        // The OCR item is hidden right after inflation, so it is not shown in the menu.
        menu.findItem(com.ixtadex.inspect4all.prominus.R.id.case_editor_menu_ocr).setVisible(false);
    }

    /**
     * Gives the date dialog its starting values: the case deadline if one is set, otherwise the
     * current moment, converted to a Calendar for the default locale.
     */
    private Calendar getCase() {
        DateTime case1 = model.caseData.deadline;

        if (case1 == null) {
            // initial date is now
            case1 = DateTime.now(
            );
        }

        return case1.toCalendar(Locale.getDefault());
    }

    /**
     * The assignee choices are the members of the case's group, so they follow the owner spinner;
     * a private case has no assignee.
     */
    public final void updateAssignees() {
        // Throws if the fragment is no longer attached, before any adapter is built.
        Context context = Objects.requireNonNull(getContext());
        caseAssigneeSpinner.setAdapter(new ArrayAdapter<>(context, com.ixtadex.inspect4all.prominus.R.layout.case_spinner_dropdown_item, model.getAssigneeNames(context)));
        caseAssigneeSpinner.setSelection(model.getAssigneeIndex());
        caseAssigneeLayout.setVisibility(model.isGroupOwned() ? View.VISIBLE : View.GONE);
    }

    /**
     * With a deadline, the date and time container is shown and the add button hidden; without one
     * it is the reverse. Both texts are set either way from the model's formatters.
     */
    public final void updateDeadline() {
        final boolean hasDeadline = model.hasDeadline();

        deadlineContainer.setVisibility(hasDeadline ? View.VISIBLE : View.GONE);
        caseDeadlineAddButton.setVisibility(hasDeadline ? View.GONE : View.VISIBLE);
        caseDeadlineDatePicker.setText(model.getDeadlineText(getContext()));
        caseDeadlineTimePicker.setText(model.getDeadlineTime());
    }

    /**
     * Both the date text and the add button open this dialog; from the add button there is no
     * deadline yet, so the dialog starts at today.
     */
    @OnClick({com.ixtadex.inspect4all.prominus.R.id.case_detail_deadline_date, com.ixtadex.inspect4all.prominus.R.id.case_detail_deadline_add_button})
    public void selectDate() {
        final Context themeContext = getContext();
        // No dialog is shown when getContext() yields null.
        if (themeContext == null) {
            return;
        }

        // set date
        final Calendar calendar = getCase();

        (new DatePickerDialog(
                getContext(),
                new NewCaseDateListener(this, calendar),
                calendar.get(java.util.Calendar.YEAR),
                calendar.get(java.util.Calendar.MONTH),
                calendar.get(java.util.Calendar.DAY_OF_MONTH)
        ) {
            // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the values pass
            // through unchanged. NewCaseDateListener receives the same Calendar to apply the
            // chosen day.
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // The minimum date is the moment the dialog is created, so days before today
                // cannot be picked.
                getDatePicker().setMinDate(java.util.Calendar.getInstance().getTimeInMillis());
            }
        }).show();
    }

    /**
     * Starts the time dialog at the deadline's hour and minute, or the current time if there is
     * none. It follows the system 12/24-hour setting, and NewCaseTimeListener gets both the
     * Calendar and the original deadline.
     */
    @OnClick(com.ixtadex.inspect4all.prominus.R.id.case_detail_deadline_time)
    public void selectTime() {
        final Context themeContext = getContext();
        if (themeContext == null) {
            return;
        }

        // set time
        final DateTime deadline = model.caseData.deadline == null
                ? DateTime.now() : model.caseData.deadline;
        final Calendar calendar = deadline.toCalendar(Locale.getDefault());

        (new TimePickerDialog(
                getContext(),
                new NewCaseTimeListener(this, calendar, deadline),
                calendar.get(java.util.Calendar.HOUR_OF_DAY),
                calendar.get(java.util.Calendar.MINUTE),
                DateFormat.is24HourFormat(getContext())
        )).show();
    }

    // data loader

    @Override
    public Query onCreateLoader(CursorLoaderCallbacks loader, Bundle args) {
        // No cursor query is created here; the form's data comes from the model, and the other
        // loader callbacks do nothing.
        return null;
    }

    @Override
    public void onLoadFinished(CursorLoaderCallbacks loader, Cursor data, int loaderId) {

    }

    @Override
    public void onLoaderReset(CursorLoaderCallbacks loader) {

    }



    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        final View root = inflater.inflate(
                com.ixtadex.inspect4all.prominus.R.layout.case_new_case_fragment,
                container,
                false
        );

        // bind views
        ButterKnife.bind(this, root);

        // model
        if (savedInstanceState == null) {
            // A new case starts with no record and no file list, so the model begins empty.
            model = new CaseDetailViewModel(
                    new CaseLoader(getContext()),
                    new StatusDao(getContext()),
                    new RelationDao(getContext()),
                    new RecordLoader(getContext()),
                    new RecordDao(getContext()),
                    new ItemDao(getContext()),
                    new CaseChildLoader(getContext()),
                    new GroupDao(getContext()),
                    new SyncRequester((Context) Objects.requireNonNull(getContext())),
                    null,
                    null
            );

        } else {
            // Restores the record and pending files stored by onSaveInstanceState; either key
            // missing throws a NullPointerException here.
            final ExtendedRecord caseData = Objects.requireNonNull(savedInstanceState.getParcelable("case"));
            final ArrayList<FileEntity> files = Objects.requireNonNull(savedInstanceState.getParcelableArrayList("files"));
            model = new CaseDetailViewModel(
                    new CaseLoader(getContext()),
                    new StatusDao(getContext()),
                    new RelationDao(getContext()),
                    new RecordLoader(getContext()),
                    new RecordDao(getContext()),
                    new ItemDao(getContext()),
                    new CaseChildLoader(getContext()),
                    new GroupDao(getContext()),
                    new SyncRequester((Context) Objects.requireNonNull(getContext())),
                    caseData,
                    files
            );
        }

        // init case status
        final Spinner statusSpinnerAdapter = caseStatusSpinner;
        Context context = getContext();
        Objects.requireNonNull(context);
        // The spinner's items come from this list, so the index from getStatusIndex in
        // populateFields refers to its order; the same holds for the priority and owner lists
        // below.
        List<String> objects = model.getStatusLabels(getContext());
        final ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(
                context,
                com.ixtadex.inspect4all.prominus.R.layout.case_spinner_dropdown_item,
                objects
        );
        statusSpinnerAdapter.setAdapter(statusAdapter);

        // init case priority
        final Spinner priorityProjectStatusSpinnerAdapter = casePrioritySpinner;
        Context context1 = getContext();
        List<String> objects1 = model.getPriorityLabels(getContext());
        final ArrayAdapter<String> priorityAdapter = new ArrayAdapter<>(
                context1,
                com.ixtadex.inspect4all.prominus.R.layout.case_spinner_dropdown_item,
                objects1
        );
        priorityProjectStatusSpinnerAdapter.setAdapter(priorityAdapter);


        // init owner
        final Spinner  ownersSpinnerAdapter = caseOwnerSpinner;
        Context context3 = getContext();
        Objects.requireNonNull(context3);
        List<String> groupLabels = model.getGroupLabels(getContext());
        final ArrayAdapter<String> ownerAdapter = new ArrayAdapter<>(
                context3,
                com.ixtadex.inspect4all.prominus.R.layout.case_spinner_dropdown_item,
                groupLabels
        );
        ownersSpinnerAdapter.setAdapter(ownerAdapter);

        // init assignee
        final Spinner  assigneeSpinnerAdapter = caseAssigneeSpinner;
        // The assignee spinner starts empty; updateAssignees fills it with the members of the
        // chosen group.
        final List<String> assigneeList = new ArrayList<>();
        final ArrayAdapter<String> assigneeAdapter = new ArrayAdapter<>(
                getContext(),
                com.ixtadex.inspect4all.prominus.R.layout.case_spinner_dropdown_item,
                assigneeList
        );
        assigneeSpinnerAdapter.setAdapter(assigneeAdapter);


        // init image list
        final RecyclerView.LayoutManager layoutManager = new  GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false);
        imageRecyclerView.setLayoutManager(layoutManager);
        imageRecyclerView.setHasFixedSize(true);
        // item decoration
        final ImageOffsetDecoration spaceDecoration = new ImageOffsetDecoration(getContext(),
                com.ixtadex.inspect4all.prominus.R.dimen.image_offset_left,
                com.ixtadex.inspect4all.prominus.R.dimen.image_offset_top,
                com.ixtadex.inspect4all.prominus.R.dimen.image_offset_right,
                com.ixtadex.inspect4all.prominus.R.dimen.image_offset_bottom
        );
        // The first and last images get their own outer offsets, separate from the spacing between
        // items.
        spaceDecoration.setLeftOffset(com.ixtadex.inspect4all.prominus.R.dimen.image_offset_first);
        spaceDecoration.setRightOffset(com.ixtadex.inspect4all.prominus.R.dimen.image_offset_last);
        spaceDecoration.setOrientation(1);




        imageRecyclerView.addItemDecoration(spaceDecoration);
        // set adapter
        imageAdapter = new ImageAdapter(getContext().getApplicationContext());
        imageAdapter.setListener(this);
        imageRecyclerView.setAdapter(imageAdapter);


        // return view
        return root;





    }
}
