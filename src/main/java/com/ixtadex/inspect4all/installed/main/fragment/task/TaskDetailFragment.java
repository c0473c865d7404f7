/*
 * Displays one task and offers two actions: opening its draft and marking it finished. onCreate
 * reads the task from the arguments. onViewCreated derives the task's state color and fills the
 * views, or finishes the activity when there is no task. Tapping the form group calls openDraft,
 * which looks for an existing draft of the task before starting a new one. The finish button,
 * shown only for unfinished tasks, opens a confirmation dialog.
 */
package com.ixtadex.inspect4all.installed.main.fragment.task;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.cache.entity.FormEntity;
import app.cache.entity.TaskEntry;
import app.data.dao.FlagDao;
import app.data.dao.RecordQueryDao;
import app.data.view.ExpandedDraftView;
import app.db.query.Query;
import app.db.query.builder.clause.PrefixClause;
import app.db.query.builder.clause.SelectClause;
import app.db.query.builder.clause.UriClause;
import app.db.query.builder.clause.condition.EqualsClause;
import app.db.query.builder.clause.group.AndClause;
import app.model.MediaEntry;
import app.inspect.core.common.ui.fragment.base.BaseFragment;
import app.model.LabeledRecord;
import app.task.callbacks.DialogDismisser;
import app.task.callbacks.SaveAndDismissListener;
import app.task.callbacks.TaskDetailSaveCallback;
import app.text.StringUtils;
import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;

import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog;
import com.ixtadex.inspect4all.common.ui.themed.ThemedButton;
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity;
import com.ixtadex.inspect4all.prominus.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Shows the task passed under "task" (a LabeledRecord, as the task list sends it). Its form opens
 * the task's draft in the editor. A task that is not finished yet can be marked finished here:
 * after a confirmation the change is saved and the screen closes.
 */
public class TaskDetailFragment extends BaseFragment {

    public LabeledRecord task;

    public View state;
    public TextView name;
    public TextView description;
    public TextView date;
    public TextView period;
    public TextView organization;
    public ViewGroup formGroup;
    public ImageView formIcon;
    public TextView formName;
    public TextView finished;
    public ThemedButton finish;

    @Override
    public String getTitle() {
        return getContext().getString(R.string.view_main_task_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Null when there are no arguments or no such key; onViewCreated then finishes the
        // activity.
        this.task = args != null ? args.<LabeledRecord>getParcelable("task") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_detail_fragment, container, false);
        state = view.findViewById(R.id.task_detail_state);
        name = view.findViewById(R.id.task_detail_name);
        description = view.findViewById(R.id.task_detail_description);
        date = view.findViewById(R.id.task_detail_date);
        period = view.findViewById(R.id.task_detail_period);
        organization = view.findViewById(R.id.task_detail_organization);
        formGroup = view.findViewById(R.id.task_detail_form_group);
        formIcon = view.findViewById(R.id.task_detail_form_icon);
        formName = view.findViewById(R.id.task_detail_form_name);
        finished = view.findViewById(R.id.task_detail_finished);
        finish = view.findViewById(R.id.task_detail_finish);
        formGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDraft();
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmFinish();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without a task there is nothing to show.
        if (task == null) {
            getActivity().finish();
            return;
        }
        ColorPalette colors = ThemeManager.INSTANCE.getColors(getContext());
        // One instant serves both comparisons, so the state cannot shift between them.
        DateTime now = new DateTime();
        // The same states and colors as the task rows of the list.
        TaskEntry.TaskState taskState = task.finishedDate != null ? TaskEntry.TaskState.FINISHED
                : now.isBefore(task.startDate) ? TaskEntry.TaskState.OPEN
                : now.isAfter(task.closedDate) ? TaskEntry.TaskState.OVERDUE : TaskEntry.TaskState.DUE;
        // A task with a finishedDate is FINISHED whatever its other dates. Otherwise now before
        // startDate gives OPEN, now after closedDate gives OVERDUE, and anything in between gives
        // DUE, including exactly at either date. Colors: OPEN orange, OVERDUE red, FINISHED green,
        // and DUE white through default.
        switch (taskState) {
            case OPEN:
                state.setBackgroundColor(colors.orange);
                break;
            case OVERDUE:
                state.setBackgroundColor(colors.red);
                break;
            case FINISHED:
                state.setBackgroundColor(colors.green);
                break;
            default:
                state.setBackgroundColor(colors.white);
        }

        name.setText(task.name);
        description.setText(task.description);
        description.setVisibility(TextUtils.isEmpty(task.description) ? View.GONE : View.VISIBLE);
        // The date line shows startDate, while the period runs from openedDate to closedDate.
        date.setText(StringUtils.formatDateTime(DateTimeFormat.mediumDateTime(), task.startDate));
        period.setText(getString(R.string.view_task_detail_period,
                StringUtils.formatDateTime(DateTimeFormat.mediumDateTime(), task.openedDate),
                StringUtils.formatDateTime(DateTimeFormat.mediumDateTime(), task.closedDate)));
        organization.setVisibility(task.companyTask ? View.VISIBLE : View.GONE);

        // The tappable form group is shown only when the task has a form id; an empty label falls
        // back to the unknown-form string.
        if (task.hasFormId()) {
            formIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), FormEntity.FormIcons.getIconRes(task.count)));
            formName.setText(!TextUtils.isEmpty(task.label) ? task.label : getString(R.string.view_task_formname_unknown));
            formGroup.setVisibility(View.VISIBLE);
        } else {
            formGroup.setVisibility(View.GONE);
        }

        // A finished task shows when it was finished and has no finish button, so it cannot be
        // finished again from this screen.
        if (task.finishedDate != null) {
            finished.setText(getString(R.string.view_task_detail_finished,
                    StringUtils.formatDateTime(DateTimeFormat.mediumDateTime(), task.finishedDate)));
            finished.setVisibility(View.VISIBLE);
            finish.setVisibility(View.GONE);
        } else {
            finished.setVisibility(View.GONE);
            finish.setVisibility(View.VISIBLE);
            finish.applyTheme(getContext());
        }
    }

    /**
     * Opens the draft that was started for this task, or else a new draft of the task's form that
     * the editor links to the task ("taskid").
     */
    public final void openDraft() {
        // Selects the non-deleted drafts whose taskid is this task's uniqueId; the first row
        // returned is opened, and try-with-resources closes the cursor whether or not a row
        // matched.
        UriClause from = new SelectClause(null, "").from(ExpandedDraftView.uri);
        AndClause ofTask = new AndClause(new EqualsClause(new PrefixClause(from, "taskid"), task.uniqueId));
        Query query = new EqualsClause(new PrefixClause(ofTask, "deleted"), "0").build();
        Intent intent = null;
        try (Cursor cursor = getContext().getContentResolver().query(query.uri, query.getProjection(),
                query.selection, query.getSelectionArgs(), query.sortOrder)) {
            // A null cursor, which the resolver may return, is treated like an empty result.
            if (cursor != null && cursor.moveToFirst()) {
                intent = DraftEditorActivity.createDraftIntent(getContext(), new MediaEntry(cursor));
            }
        }
        if (intent == null) {
            // Reached only when no draft exists; the form is looked up by the task's formId.
            FormEntity form = (FormEntity) new FlagDao(getContext()).findById(task.formId);
            // a form that is not in the cache cannot be opened
            if (form == null) {
                return;
            }
            intent = new Intent(getContext(), DraftEditorActivity.class);
            intent.putExtra("form", form);
            // Uses the same key the draft query above filters on.
            intent.putExtra("taskid", task.uniqueId);
        }
        startActivity(intent);
    }

    /**
     * Asks whether the task is to be marked finished; yes saves it through saveTaskChange.
     */
    public final void confirmFinish() {
        ThemedDialog dialog = new ThemedDialog();
        Bundle bundle = new Bundle();
        // The dialog reads resource IDs, not text, under these keys.
        bundle.putInt("title", R.string.view_task_detail_finish_title);
        bundle.putInt("message", R.string.view_task_detail_finish_message);
        bundle.putInt("positive", R.string.generic_response_yes);
        bundle.putInt("negative", R.string.generic_response_no);
        // Yes goes to SaveAndDismissListener with this fragment; No only dismisses the dialog,
        // leaving the task unchanged.
        dialog.positiveListener = new SaveAndDismissListener(this);
        dialog.negativeListener = DialogDismisser.INSTANCE;
        dialog.setArguments(bundle);
        dialog.show(getParentFragmentManager(), "ThemedDialog");
    }

    /**
     * Marks the task finished now and stores it as changed, so the next sync uploads it. On
     * success TaskDetailSaveCallback closes the screen.
     */
    public final void saveTaskChange() {
        // The fields are set on the same record the screen shows, before the update is applied.
        task.finishedDate = DateTime.now();
        task.lastUpdated = DateTime.now();
        task.syncState = TaskEntry.SyncState.CHANGED;
        new RecordQueryDao(getContext()).applyUpdate(task, new TaskDetailSaveCallback(this));
    }
}
