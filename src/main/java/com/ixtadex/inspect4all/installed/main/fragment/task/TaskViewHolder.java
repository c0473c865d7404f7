/*
 * Holds the views of one task row and fills them from a LabeledRecord. bind derives a status
 * colour from the finished, start and closed dates, shows the start time and name, and shows or
 * hides the organization, form, draft and overflow-menu views from the record's fields. The stored
 * item is what TaskFragment.onItemClick later reads, and the overflow popup listener is handed
 * this holder.
 */
package com.ixtadex.inspect4all.installed.main.fragment.task;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.cache.entity.BaseEntity;
import app.cache.entity.FormEntity;
import app.cache.entity.TaskEntry;
import app.model.LabeledRecord;
import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;
import app.core.shared.common.ui.list.CaseNoteViewHolderBase;
import app.text.StringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class TaskViewHolder extends CaseNoteViewHolderBase {

    @BindView(R.id.task_item_state)
    public View state;
    @BindView(R.id.task_item_time)
    public TextView time;
    @BindView(R.id.task_item_form_icon)
    public ImageView formIcon;
    @BindView(R.id.task_item_name)
    public TextView name;
    @BindView(R.id.task_item_organization)
    public TextView organization;
    @BindView(R.id.task_item_form_group)
    public ViewGroup formGroup;
    @BindView(R.id.task_item_form_name)
    public TextView formName;
    @BindView(R.id.task_item_draft)
    public ImageView draft;
    @BindView(R.id.task_item_overflow)
    public View menu;
    public final Listener listener;

    public  interface Listener {

    }


    public TaskViewHolder(ViewGroup parent, final Listener listener) {
        super(StringUtils.inflateLayout(parent, R.layout.main_drawer_toolbar_task_item, parent, false));
        // Fills the @BindView fields and the overflow click listener through
        // TaskViewHolder_ViewBinding.
        ButterKnife.bind(this, this.itemView);
        this.listener = listener;
    }


    @Override
    public void bind(BaseEntity baseEntity) {
        LabeledRecord item = (LabeledRecord) baseEntity;
        // Stored in the base-class field that TaskFragment.onItemClick reads when this row is
        // tapped.
        this.item = item;
        ColorPalette colors = ThemeManager.INSTANCE.getColors(this.getContext());
        DateTime now = new DateTime();
        // The state is picked in order: any finishedDate means FINISHED; otherwise before
        // startDate is OPEN; otherwise after closedDate is OVERDUE; otherwise DUE. Example: start
        // 09:00, closed 17:00, unfinished, now 12:00 gives DUE and a white bar; now 18:00 gives
        // OVERDUE and red.
        TaskEntry.TaskState taskState = item.finishedDate != null ? TaskEntry.TaskState.FINISHED
                : now.isBefore(item.startDate) ? TaskEntry.TaskState.OPEN
                : now.isAfter(item.closedDate) ? TaskEntry.TaskState.OVERDUE : TaskEntry.TaskState.DUE;
        int color;
        switch(taskState) {
            case DUE:
                color = colors.white;
                break;
            case OPEN:
                color = colors.orange;
                break;
            case OVERDUE:
                color = colors.red;
                break;
            case FINISHED:
                color = colors.green;
                break;
            default:
                color = colors.white;
        }
        this.state.setBackgroundColor(color);
        // Only the start time is shown, in the locale's short time format.
        time.setText(StringUtils.formatDateTime(DateTimeFormat.shortTime(), item.startDate));
        name.setText(item.name);
        organization.setVisibility(item.companyTask ? View.VISIBLE : View.GONE);
        // Form views appear only when the record has a form id; a null or empty label falls back
        // to the unknown-form string.
        if (item.hasFormId()) {
            formIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), FormEntity.FormIcons.getIconRes(item.count)));
            formName.setText(!TextUtils.isEmpty(item.label) ? item.label : getContext().getString(R.string.view_task_formname_unknown));
            formGroup.setVisibility(View.VISIBLE);
        } else {
            formGroup.setVisibility(View.GONE);
        }
        // The draft icon tracks whether the record has a document id.
        draft.setVisibility(item.hasDocumentId() ? View.VISIBLE : View.GONE);
        // The overflow menu shows only for non-company tasks that start in the future and are not
        // finished; for example, a company task or one that has already started hides it.
        boolean canEdit = (!item.companyTask && item.startDate.isAfterNow() && item.finishedDate == null);
        menu.setVisibility(canEdit ? View.VISIBLE : View.GONE);
    }
}
