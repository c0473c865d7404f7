/*
 * Renders one case record into a list row: the constructor inflates the row layout and binds its
 * views, and bind copies the record's priority, status, name, dates, owner and number into them.
 * Subclasses supply the owner line through getOwnerName and getOwnerIconResId, which bind calls
 * for every row. Because rows are recycled, bind resets the visibility of the owner, note and
 * deadline containers on each call.
 */
package com.ixtadex.inspect4all.installed.feature.caze.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.model.ExtendedRecord;
import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;
import app.core.shared.common.ui.list.CaseNoteViewHolderBase;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

import java.util.Locale;

import org.joda.time.DateTime;

public abstract class CaseViewHolder extends CaseNoteViewHolderBase<ExtendedRecord> {

    @BindView(R.id.priority_indicator)
    public View priority;
    
    @BindView(R.id.created_date_text_view)
    public TextView createdDateTextView;
    
    @BindView(R.id.deadline_container)
    public LinearLayout deadlineContainer;
    
    @BindView(R.id.deadline_title_text_view)
    public TextView deadlineTitleTextView;
    
    @BindView(R.id.title_text_view)
    public TextView titleTextView;
    
    @BindView(R.id.status_text_view)
    public TextView statusTextView;
    
    @BindView(R.id.owner_container)
    public LinearLayout ownerContainer;
    
    @BindView(R.id.owner_icon_image_view)
    public ImageView ownerImageView;
    
    @BindView(R.id.owner_title_text_view)
    public TextView ownerTitleTextView;
    
    @BindView(R.id.note_container)
    public LinearLayout noteContainer;
    
    @BindView(R.id.note_count_text_view)
    public TextView noteCountTextView;
    
    @BindView(R.id.case_number_text_view)
    public TextView caseNumberTextView;

    public CaseViewHolder(ViewGroup parent) {
        // The row is inflated with parent only for its layout params and is not attached, because
        // the list attaches holder views itself. Binding needs itemView, so it must come after
        // super.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_case_item, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(ExtendedRecord item) {
        this.item = item;

        ColorPalette colorPalette = ThemeManager.INSTANCE.getColors(getContext());
        int priorityColor;
        // Colour is chosen by enum ordinal: 0 is red, 1 orange and 2 yellow from the theme
        // palette, and any later ordinal gets the fixed gray resource. Reordering the enum
        // therefore changes the colours.
        switch (this.item.priority.ordinal()) {
            case 0:
                priorityColor = colorPalette.red;
                break;
            case 1:
                priorityColor = colorPalette.orange;
                break;
            case 2:
                priorityColor = colorPalette.yellow;
                break;
            default:
                priorityColor = ContextCompat.getColor(getContext(), R.color.casePriorityGrayColor);
                break;
        }
        priority.setBackgroundColor(priorityColor);

        String statusTitle;
        // Ordinals beyond 2 set an empty label, so a recycled row does not keep the previous
        // case's status text.
        switch (this.item.status.ordinal()) {
            case 0:
                statusTitle = getContext().getString(R.string.view_main_case_item_status_open);
                break;
            case 1:
                statusTitle = getContext().getString(R.string.view_main_case_item_status_inprogress);
                break;
            case 2:
                statusTitle = getContext().getString(R.string.view_main_case_item_status_closed);
                break;
            default:
                statusTitle = "";
                break;
        }
        statusTextView.setText(statusTitle);

        titleTextView.setText(this.item.name);

        // Time for today, "yesterday", day and month for this year, full date otherwise
        DateTime createdDate = this.item.created;
        String createdDateTitle;
        if (createdDate == null) {
            createdDateTitle = "-";
        } else {
            DateTime today = DateTime.now().withTimeAtStartOfDay();
            // The short forms apply only within the current year and no later than the start of
            // tomorrow. That bound is inclusive, so exactly midnight tonight still shows as a
            // time, while two days ahead or any earlier year gives the full date. On the first day
            // of a year, a record created the day before fails the year check and shows the full
            // date.
            if (createdDate.year().equals(today.year()) && !createdDate.isAfter(today.plusDays(1))) {
                if (createdDate.isBefore(today.minusDays(1))) {
                    createdDateTitle = createdDate.toString("d MMMM", Locale.getDefault());
                } else if (createdDate.isBefore(today)) {
                    createdDateTitle = getContext().getString(R.string.generic_label_yesterday);
                } else {
                    createdDateTitle = createdDate.toString("HH:mm", Locale.getDefault());
                }
            } else {
                createdDateTitle = createdDate.toString("d MMMM yyyy", Locale.getDefault());
            }
        }
        createdDateTextView.setText(createdDateTitle);

        // A null owner name hides the owner row and skips the icon lookup entirely.
        String ownerName = getOwnerName();
        if (ownerName == null) {
            ownerContainer.setVisibility(View.GONE);
        } else {
            ownerImageView.setImageResource(getOwnerIconResId());
            ownerTitleTextView.setText(ownerName);
            ownerContainer.setVisibility(View.VISIBLE);
        }

        if (this.item.number != null) {
            // For example, number 42 prints as #42. A missing number shows a dash, like a missing
            // creation date.
            caseNumberTextView.setText(String.format(Locale.getDefault(), "#%d", this.item.number));
        } else {
            caseNumberTextView.setText("-");
        }
        noteContainer.setVisibility(View.GONE);

        DateTime deadline = this.item.deadline;
        String deadlineTitle;
        if (deadline == null) {
            deadlineTitle = null;
        } else {
            DateTime today = DateTime.now().withTimeAtStartOfDay();
            // A deadline on today's date shows only the time, another day this year adds day and
            // month, and another year adds the year as well. The formatted text fills the
            // placeholder of the deadline string resource.
            String pattern = !deadline.withTimeAtStartOfDay().equals(today)
                    ? deadline.year().equals(DateTime.now().year()) ? "d MMMM, HH:mm" : "d MMMM yyyy, HH:mm"
                    : "HH:mm";
            deadlineTitle = getContext().getString(R.string.view_main_case_item_deadline,
                    deadline.toString(pattern, Locale.getDefault()));
        }
        // Both branches set visibility, so a recycled row never keeps the previous case's deadline
        // state.
        if (deadlineTitle == null) {
            deadlineContainer.setVisibility(View.GONE);
        } else {
            deadlineTitleTextView.setText(deadlineTitle);
            deadlineContainer.setVisibility(View.VISIBLE);
        }
    }

    public abstract int getOwnerIconResId();

    public abstract String getOwnerName();
}
