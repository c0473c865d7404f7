/*
 * Displays and edits a single case through one CaseDetailViewModel that outlives view recreation.
 * onCreateView builds that model once, from the arguments or the saved state, then binds the views
 * and sets up the spinners and the thumbnail row. onViewCreated renders the model through
 * populateFields and subscribes to its events, state and dirty LiveData. A new image goes from the
 * capture result through the image editor into the model's pending file list and marks the model
 * dirty. The case and its pending files survive recreation through the saved-instance bundle, and
 * the model's disposables are cleared only when the fragment itself is destroyed.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.entity.CaseEntity;
import app.cache.entity.CaseNoteEntity;
import app.cache.entity.FileEntity;
import app.cache.entity.GroupEntity;
import app.casedetail.image.adapter.ImageAdapter;
import app.casedetail.image.decoration.ImageOffsetDecoration;
import app.cases.overview.CaseDetailViewModel;
import app.data.dao.CaseChildLoader;
import app.data.dao.CaseLoader;
import app.data.dao.GroupDao;
import app.data.dao.ItemDao;
import app.data.dao.RecordDao;
import app.data.dao.RecordLoader;
import app.data.dao.RelationDao;
import app.data.dao.StatusDao;
import app.deeplink2.DraftLocator;
import app.helpers.AppHelper;
import app.inspect.core.common.ui.fragment.base.BaseFragment;
import app.model.ExtendedRecord;
import app.nfc2.NfcActivity;
import app.storage.ImageStorage;
import app.storage.TempStorage;
import app.sync.SyncRequester;
import app.ui.PermissionFragment;
import app.ui.casedetail.callbacks.CaseDetailCompleteListener;
import app.ui.casedetail.callbacks.CaseDetailDateListener;
import app.ui.casedetail.callbacks.CaseDetailFabListener;
import app.ui.casedetail.callbacks.CaseDetailPickImageListener;
import app.ui.casedetail.callbacks.CaseDetailSaveListener;
import app.ui.casedetail.callbacks.CaseDetailTimeListener;
import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;

import butterknife.ButterKnife;

import com.ixtadex.inspect4all.common.ui.themed.ThemedFloatingActionButton;
import com.ixtadex.inspect4all.editor.image.ImageEditorActivity;
import com.ixtadex.inspect4all.prominus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import org.joda.time.DateTime;

/**
 * Shows one case, passed as the "case" argument. An open case is edited in place and saved with
 * the floating button, which shows once something changed; a closed case is shown read-only with
 * a button that reopens it. Images are added through the camera or picker (10001), then the image
 * editor (10002). Notes, image previews and the snippet are shown by the host, the
 * CaseDetailListener.
 */
public class CaseDetailFragment extends BaseFragment implements ImageAdapter.OnImageClickListener {
    public static final int DEFAULT_VALUE = 0;

    /**
     * ButterKnife.bind fills these view fields in onCreateView, so they are null before the first
     * view exists and are replaced each time the view is recreated.
     */
    public ImageView caseNumberIcon;
    public ImageView caseClockIcon;
    public ConstraintLayout infoBanner;
    public TextView caseNumberTextView;
    public TextView caseTimeSinceCreationTextView;
    public ConstraintLayout caseDoneContainer;
    public ViewSwitcher viewSwitcher;
    public View deadlineGroup;
    public View descriptionGroup;
    public View statusGroup;
    public View ownerGroup;
    public View ownerDetailGroup;
    public Button reopenButton;
    public EditText caseNameEditText;
    public TextView caseStatusLabel;
    public Spinner caseStatusSpinner;
    public TextView casePriorityLabel;
    public Spinner casePrioritySpinner;
    public TextView priorityLabel;
    public TextView priorityValue;
    public ImageView priorityRectangle;
    public TextView caseDeadlineLabel;
    public TextView caseDeadlineDatePicker;
    public TextView caseDeadlineTimePicker;
    public LinearLayout deadlineContainer;
    public Button caseDeadlineAddButton;
    public EditText caseDescriptionEditText;
    public RelativeLayout imagePickerPlusButton;
    public RelativeLayout imageContainer;
    public RecyclerView imageRecyclerView;
    public TextView caseImageEmptyTextView;
    public TextView activityCounter;
    public TextView commentCounter;
    public Spinner caseAssigneeSpinner;
    public LinearLayout caseAssigneeLayout;
    public LinearLayout notesContainer;
    public ThemedFloatingActionButton fab;

    /**
     * The read-only rows of a closed case, one per included case_detail_item.
     */
    public IncludedDetailItemGroup statusItem;
    public IncludedDetailItemGroup deadlineItem;
    public IncludedDetailItemGroup descriptionItem;
    public IncludedDetailItemGroup ownerItem;
    public IncludedDetailItemGroup ownerDetailItem;

    /**
     * One view model under three names: the activity reads caseModel, the view binding
     * dataSourceViewModel and the date and time listeners model.
     */
    public CaseDetailViewModel caseModel;
    public CaseDetailViewModel dataSourceViewModel;
    public CaseDetailViewModel model;

    /**
     * When set, a successful save shows the case again instead of finishing the activity. A
     * closed case can only be saved by reopening it, so it is set while a closed case is shown.
     */
    public boolean refreshAfterSave;
    /**
     * Set by the reopen button; cleared once the reopened case has been saved and shown again.
     */
    public boolean reopenRequested;
    public CaseDetailListener caseDetailListener;
    /**
     * Recreated with every view, so the thumbnails are always reloaded from the model's pending
     * files.
     */
    public ImageAdapter imageAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves caseDetailListener null, and image
        // taps then open nothing.
        if (context instanceof CaseDetailListener) {
            caseDetailListener = (CaseDetailListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fails fast with a NullPointerException when no context is attached.
        Context context = Objects.requireNonNull(getContext());
        // The view binding reads the model at event time, so it is made before the views are
        // bound. Saved state holds the edited case and its files; otherwise the case comes from
        // the arguments and its files from the database. A view made again on return from the
        // back stack (notes, image preview) keeps the model and its unsaved edits.
        if (model == null) {
        final CaseEntity caseData;
        final ArrayList<FileEntity> files;
        if (savedInstanceState == null) {
            // A fragment created without arguments throws here instead of building a model with no
            // case.
            caseData = Objects.requireNonNull(getArguments()).getParcelable("case");
            files = null;
        } else {
            caseData = savedInstanceState.getParcelable("case");
            files = savedInstanceState.getParcelableArrayList("files");
        }
        model = new CaseDetailViewModel(
                new CaseLoader(context),
                new StatusDao(context),
                new RelationDao(context),
                new RecordLoader(context),
                new RecordDao(context),
                new ItemDao(context),
                new CaseChildLoader(context),
                new GroupDao(context),
                new SyncRequester(context),
                caseData,
                files
        );
        // Within this class, caseModel and dataSourceViewModel are assigned only here, so they
        // stay null until the first onCreateView and afterwards point at model.
        caseModel = model;
        dataSourceViewModel = model;
        }

        View root = inflater.inflate(R.layout.case_detail_fragment, container, false);
        // Fills the view fields and the group views that bindItemGroup reads next, and attaches
        // listeners that write into model, which must already exist at this point.
        ButterKnife.bind(this, root);
        // Each included layout gets its own holder, because every row reuses the same title and
        // value ids.
        statusItem = bindItemGroup(statusGroup);
        deadlineItem = bindItemGroup(deadlineGroup);
        descriptionItem = bindItemGroup(descriptionGroup);
        ownerItem = bindItemGroup(ownerGroup);
        ownerDetailItem = bindItemGroup(ownerDetailGroup);

        // Spinner positions are indexes into the model's label lists.
        caseStatusSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.case_spinner_dropdown_item, model.getStatusLabels(context)));
        casePrioritySpinner.setAdapter(new ArrayAdapter<>(context, R.layout.case_spinner_dropdown_item, model.getPriorityLabels(context)));
        caseAssigneeSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.case_spinner_dropdown_item, model.getAssigneeNames(context)));

        // one horizontal row of image thumbnails
        imageRecyclerView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
        // The row's size does not depend on its content, so item changes do not force the whole
        // RecyclerView to be measured again.
        imageRecyclerView.setHasFixedSize(true);
        ImageOffsetDecoration offsetDecoration = new ImageOffsetDecoration(context,
                R.dimen.image_offset_left,
                R.dimen.image_offset_top,
                R.dimen.image_offset_right,
                R.dimen.image_offset_bottom);
        offsetDecoration.setLeftOffset(R.dimen.image_offset_first);
        offsetDecoration.setRightOffset(R.dimen.image_offset_last);
        offsetDecoration.setOrientation(1);
        imageRecyclerView.addItemDecoration(offsetDecoration);
        // The application context is used so that the adapter is handed no activity reference.
        imageAdapter = new ImageAdapter(context.getApplicationContext());
        // Thumbnail taps come back to onImageClick.
        imageAdapter.setListener(this);
        imageRecyclerView.setAdapter(imageAdapter);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Filled before the first layout, so the spinners report the case's own values.
        populateFields();
        // the save button shows only while there are unsaved changes
        if (!model.isDirty()) {
            fab.hide();
        }
        // The observers are tied to the view lifecycle, so a view recreated from the back stack
        // does not add duplicate observers to the retained model.
        model.events.observe(getViewLifecycleOwner(), new CaseDetailCompleteListener(this));
        model.state.observe(getViewLifecycleOwner(), new CaseDetailSaveListener(this));
        model.dirty.observe(getViewLifecycleOwner(), new CaseDetailFabListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A recreated fragment rebuilds its model from this case instead of from the arguments;
        // the pending files include new images that have not been saved yet.
        outState.putParcelable("case", model.caseData);
        outState.putParcelableArrayList("files", model.fileState.pendingItems);
    }

    @Override
    public void onDestroy() {
        // The model is kept across view recreation, so its disposables are cleared here and not
        // when the view is destroyed.
        model.disposables.clear();
        super.onDestroy();
    }

    @Override
    public String getTitle() {
        return getString(R.string.view_main_case_detail_title);
    }

    /**
     * The files of the case are loaded; the screen shows them.
     */
    public final void onCaseLoaded() {
        populateFields();
    }

    /**
     * Shows the model's case in every view: the editable fields of an open case, the read-only
     * rows of a closed one, the deadline, the images and the note counters.
     */
    public final void populateFields() {
        Context context = Objects.requireNonNull(getContext());
        CaseEntity currentCase = model.currentCase;
        boolean open = model.isOpen();
        // A reopened case that is shown again has been saved, so nothing is left unsaved.
        if (reopenRequested && open) {
            reopenRequested = false;
            model.dirty.setValue(Boolean.FALSE);
        }
        // Recomputed on every render, so it follows whether the case is open now, not whether it
        // was open when the screen was first shown.
        refreshAfterSave = !open;

        // A number of 42 shows as #42, and a missing number or creation time shows a dash.
        caseNumberTextView.setText(currentCase.number == null ? "-" : String.format(Locale.getDefault(), "#%d", currentCase.number));
        caseTimeSinceCreationTextView.setText(currentCase.created == null ? "-"
                : getString(R.string.view_main_case_detail_created_on, currentCase.created.toString("d MMMM yyyy, HH:mm", Locale.getDefault())));
        priorityRectangle.setColorFilter(getPriorityColor(context, currentCase));
        infoBanner.setVisibility(model.isShared() ? View.VISIBLE : View.GONE);
        // Both the editable views and the read-only rows are filled below; the switcher only
        // chooses which set is visible.
        viewSwitcher.setDisplayedChild(open ? 0 : 1);

        caseNameEditText.setText(model.getTitle());
        caseDescriptionEditText.setText(model.getDescription());
        caseStatusSpinner.setSelection(model.getStatusIndex());
        casePrioritySpinner.setSelection(model.getPriorityIndex());
        caseAssigneeSpinner.setSelection(model.getAssigneeIndex());
        caseAssigneeLayout.setVisibility(model.isGroupOwned() ? View.VISIBLE : View.GONE);
        imagePickerPlusButton.setVisibility(open ? View.VISIBLE : View.GONE);

        statusItem.title.setText(R.string.view_main_case_detail_label_status);
        // labelAt turns an index the label list does not contain into a dash instead of throwing.
        statusItem.value.setText(labelAt(model.getStatusLabels(context), model.getStatusIndex()));
        priorityLabel.setText(R.string.view_main_case_detail_label_priority);
        priorityValue.setText(labelAt(model.getPriorityLabels(context), model.getPriorityIndex()));
        deadlineItem.title.setText(R.string.view_main_case_detail_label_deadline);
        // Without a deadline the read-only row shows a dash; otherwise the date text and the time
        // fill one formatted string.
        deadlineItem.value.setText(model.hasDeadline()
                ? getString(R.string.view_main_case_item_detail_deadline_datetime, model.getDeadlineText(context), model.getDeadlineTime()) : "-");
        descriptionItem.title.setText(R.string.view_main_case_detail_label_description);
        descriptionItem.value.setText(model.getDescription());
        ownerItem.title.setText(R.string.view_main_case_detail_label_owner);
        ownerItem.value.setText(getOwnerText(currentCase));
        ownerDetailItem.title.setText(R.string.view_main_case_detail_label_assignee);
        ownerDetailItem.value.setText(labelAt(model.getAssigneeNames(context), model.getAssigneeIndex()));

        updateDeadlineViews();
        updateImageList();
        updateNoteCounters(currentCase);
    }

    /**
     * Redraws only the deadline views, so text typed into the name and description fields is not
     * overwritten.
     */
    public final void updateDeadline() {
        updateDeadlineViews();
    }

    /**
     * The add button shows without a deadline, the date, time and delete button with one.
     */
    public final void updateDeadlineViews() {
        boolean hasDeadline = model.hasDeadline();
        deadlineContainer.setVisibility(hasDeadline ? View.VISIBLE : View.GONE);
        caseDeadlineAddButton.setVisibility(hasDeadline ? View.GONE : View.VISIBLE);
        // The texts are set even while the container is hidden, so they are already current when a
        // deadline appears.
        caseDeadlineDatePicker.setText(model.getDeadlineText(getContext()));
        caseDeadlineTimePicker.setText(model.getDeadlineTime());
    }

    public final void updateImageList() {
        // The empty hint replaces the row when there are no pending files, and the adapter
        // receives the model's list either way.
        boolean hasImages = model.fileState.pendingItems.size() > 0;
        caseImageEmptyTextView.setVisibility(hasImages ? View.GONE : View.VISIBLE);
        imageRecyclerView.setVisibility(hasImages ? View.VISIBLE : View.GONE);
        imageAdapter.setItems(model.fileState.pendingItems);
    }

    /**
     * Activities are the notes without a user, comments the notes a user wrote.
     */
    public final void updateNoteCounters(CaseEntity currentCase) {
        // With a next note number of 5 there are 4 activities; 6 notes in the repository then
        // leave 2 comments, and the comment count never drops below 0.
        int activities = model.getNextNoteNumber() - 1;
        // Without a uniqueId no repository lookup is made and the note count is 0.
        int notes = currentCase.uniqueId == null ? 0 : model.noteRepository.listByCase(currentCase.uniqueId).size();
        activityCounter.setText(getString(R.string.view_main_case_detail_activity_count, activities));
        commentCounter.setText(getString(R.string.view_main_case_detail_comment_count, Math.max(0, notes - activities)));
    }

    /**
     * Opens on the deadline, or on now without one; days before today cannot be picked.
     */
    public void selectDate() {
        // Returns quietly when the fragment is detached, because the dialog needs a context.
        Context context = getContext();
        if (context == null) {
            return;
        }
        DateTime deadline = model.currentCase.deadline == null ? DateTime.now() : model.currentCase.deadline;
        Calendar calendar = deadline.toCalendar(Locale.getDefault());
        DatePickerDialog dialog = new DatePickerDialog(
                context,
                new CaseDetailDateListener(this, calendar),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
        dialog.show();
    }

    /**
     * Opens on the deadline's time, or on now without a deadline, in the device's 12- or 24-hour
     * format, and shows no dialog when the fragment is detached.
     */
    public void selectTime() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        DateTime deadline = model.currentCase.deadline == null ? DateTime.now() : model.currentCase.deadline;
        Calendar calendar = deadline.toCalendar(Locale.getDefault());
        new TimePickerDialog(
                context,
                new CaseDetailTimeListener(this, calendar, deadline),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(context)).show();
    }

    /**
     * The activity that asks for permissions on behalf of this screen.
     */
    public FragmentActivity getNfcActivity() {
        return getActivity();
    }

    @Override
    public void onImageClick(String id) {
        // The preview offers to remove the image only while the case can be edited.
        if (caseDetailListener != null) {
            caseDetailListener.showImagePreview(id, model.isOpen());
        }
    }

    /**
     * 10001: an image was taken or picked; it goes to the image editor (10002), after the write
     * permission when images are also saved to the SD card. 10002: the edited image is stored and
     * added to the case's files.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        TempStorage tempStorage = new TempStorage(getContext());
        if (requestCode == 10001) {
            if (resultCode != Activity.RESULT_OK) {
                // A cancelled or failed pick discards the temporary file.
                tempStorage.clearTempFile();
            } else {
                Uri sourceUri = AppHelper.getIntentUri(getContext(), intent);
                // With saving to the SD card on, the editor starts from
                // CaseDetailPickImageListener only after the write permission has been answered.
                // The cast requires the host to be an NfcActivity.
                if (DraftLocator.isSaveToSdEnabled(getContext())) {
                    PermissionFragment.requestPermission((NfcActivity) getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            new CaseDetailPickImageListener(this, sourceUri));
                } else {
                    // The editor's result comes back under request code 10002 below.
                    startActivityForResult(ImageEditorActivity.createIntent(getContext(), sourceUri, null), 10002);
                }
            }
        } else if (requestCode == 10002) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                Uri uri = intent.getParcelableExtra("image_uri");
                File file = tempStorage.fileForUri(uri);
                // A missing edited file aborts with a toast, and this return also skips clearing
                // the temporary file.
                if (file == null || !file.exists()) {
                    Toast.makeText(getContext(), R.string.error_image, Toast.LENGTH_LONG).show();
                    return;
                }
                // A new random UUID for each image keeps the stored file names apart, even when
                // the same picture is added twice.
                FileEntity newFile = new FileEntity(UUID.randomUUID().toString(), "png", FileEntity.FileStatus.UPLOAD);
                ImageStorage storage = new ImageStorage(getContext());
                // The bytes are copied into image storage under the new entity's file name before
                // the temporary file is cleared below.
                storage.writeBytes(storage.getFile(newFile.getFileName()), tempStorage.readBytes(file));
                model.fileState.pendingItems.add(newFile);
                // markDirty records an unsaved change, and the dirty observer registered in
                // onViewCreated drives the save button from it.
                model.markDirty();
                updateImageList();
            }
            tempStorage.clearTempFile();
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Binds the title and value fields of one included layout into a fresh holder.
     */
    public static IncludedDetailItemGroup bindItemGroup(View view) {
        IncludedDetailItemGroup group = new IncludedDetailItemGroup();
        ButterKnife.bind(group, view);
        return group;
    }

    /**
     * Indexes out of range, including -1, give a dash; for example, index 3 of a list with three
     * labels shows "-".
     */
    public static String labelAt(List<String> labels, int index) {
        return index < 0 || index >= labels.size() ? "-" : labels.get(index);
    }

    /**
     * Critical, high and medium take the theme's red, orange and yellow; low is gray.
     */
    public static int getPriorityColor(Context context, CaseEntity currentCase) {
        ColorPalette colors = ThemeManager.INSTANCE.getColors(context);
        switch (currentCase.priority.ordinal()) {
            case 0:
                return colors.red;
            case 1:
                return colors.orange;
            case 2:
                return colors.yellow;
            default:
                return ContextCompat.getColor(context, R.color.casePriorityGrayColor);
        }
    }

    /**
     * A group owner is looked up by groupId, and a missing group or group name shows as a dash.
     */
    public final String getOwnerText(CaseEntity currentCase) {
        switch (model.getOwnership()) {
            case GROUP:
                GroupEntity group = (GroupEntity) model.groupRepository.findById(currentCase.groupId);
                return getString(R.string.view_main_case_detail_owner_group, group == null || group.name == null ? "-" : group.name);
            case OTHER_USER:
                return getString(R.string.view_main_case_detail_owner_other_user);
            case ORGANIZATION:
                return getString(R.string.view_main_case_detail_owner_organization);
            // Every ownership not listed above falls back to the private text.
            default:
                return getString(R.string.view_main_case_item_detail_owner_private);
        }
    }

    /**
     * A title and value pair of the read-only case details, bound from one included
     * case_detail_item.
     */
    public static class IncludedDetailItemGroup {
        public TextView title;
        public TextView value;
    }

    /**
     * The host of the case screens: it shows the notes, images, previews and the document snippet
     * of a case. The notes screen reports to it as well; by default those reports show what they
     * are about.
     */
    public interface CaseDetailListener {
        void showDraftImages(ExtendedRecord entry);

        void showImagePreview(String openedFileUniqueId, boolean isReadOnly);

        void showImages(CaseNoteEntity entry);

        void showImagePreview(String openedFileUniqueId);

        void showSnippet(ExtendedRecord entry);

        void showNotes(ExtendedRecord entry);

        /**
         * The notes button: the case screen holds the record it was opened with.
         */
        default void openNotes(CaseEntity currentCase) {
            // The cast requires the case object to also be an ExtendedRecord; otherwise it throws
            // a ClassCastException.
            showNotes((ExtendedRecord) currentCase);
        }

        /**
         * The notes screen's snippet button: the case's document snippet is stored and can be
         * shown.
         */
        default void onCaseUpdated(ExtendedRecord data) {
            showSnippet(data);
        }

        /**
         * The notes screen reports a tapped image of the new note by its file id.
         */
        default void onError(String message) {
            showImagePreview(message);
        }

        /**
         * A note's image previews were tapped: all its images are shown.
         */
        default void onDocumentSelected(CaseNoteEntity document) {
            showImages(document);
        }
    }
}
