/*
 * Fills each view field of CaseViewHolder from the inflated row when ButterKnife.bind runs,
 * looking up every id in the source view and casting it to the field's declared type. A missing
 * id, or a view of the wrong class, makes the lookup throw, and the quoted field name appears in
 * that exception message.
 */
package com.ixtadex.inspect4all.installed.feature.caze.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.prominus.R;

public class CaseViewHolder_ViewBinding implements Unbinder {
    /**
     * Called with the holder and its itemView. All twelve fields are assigned before this returns,
     * so bind can use any of them.
     */
    public CaseViewHolder_ViewBinding(CaseViewHolder target, View source) {
        // priority is a plain View and needs no cast. Every other field is checked against its
        // widget class, so changing a widget type in the layout means changing the field type in
        // both files.
        target.priority = Utils.findRequiredView(source, R.id.priority_indicator, "field 'priority'");
        target.createdDateTextView = Utils.castView(Utils.findRequiredView(source, R.id.created_date_text_view, "field 'createdDateTextView'"), R.id.created_date_text_view, "field 'createdDateTextView'", TextView.class);
        target.deadlineContainer = Utils.castView(Utils.findRequiredView(source, R.id.deadline_container, "field 'deadlineContainer'"), R.id.deadline_container, "field 'deadlineContainer'", LinearLayout.class);
        target.deadlineTitleTextView = Utils.castView(Utils.findRequiredView(source, R.id.deadline_title_text_view, "field 'deadlineTitleTextView'"), R.id.deadline_title_text_view, "field 'deadlineTitleTextView'", TextView.class);
        target.titleTextView = Utils.castView(Utils.findRequiredView(source, R.id.title_text_view, "field 'titleTextView'"), R.id.title_text_view, "field 'titleTextView'", TextView.class);
        target.statusTextView = Utils.castView(Utils.findRequiredView(source, R.id.status_text_view, "field 'statusTextView'"), R.id.status_text_view, "field 'statusTextView'", TextView.class);
        target.ownerContainer = Utils.castView(Utils.findRequiredView(source, R.id.owner_container, "field 'ownerContainer'"), R.id.owner_container, "field 'ownerContainer'", LinearLayout.class);
        target.ownerImageView = Utils.castView(Utils.findRequiredView(source, R.id.owner_icon_image_view, "field 'ownerImageView'"), R.id.owner_icon_image_view, "field 'ownerImageView'", ImageView.class);
        target.ownerTitleTextView = Utils.castView(Utils.findRequiredView(source, R.id.owner_title_text_view, "field 'ownerTitleTextView'"), R.id.owner_title_text_view, "field 'ownerTitleTextView'", TextView.class);
        target.noteContainer = Utils.castView(Utils.findRequiredView(source, R.id.note_container, "field 'noteContainer'"), R.id.note_container, "field 'noteContainer'", LinearLayout.class);
        target.noteCountTextView = Utils.castView(Utils.findRequiredView(source, R.id.note_count_text_view, "field 'noteCountTextView'"), R.id.note_count_text_view, "field 'noteCountTextView'", TextView.class);
        target.caseNumberTextView = Utils.castView(Utils.findRequiredView(source, R.id.case_number_text_view, "field 'caseNumberTextView'"), R.id.case_number_text_view, "field 'caseNumberTextView'", TextView.class);
    }

    /**
     * Nothing is released here, so the holder's fields keep pointing at the row's views after
     * unbind.
     */
    @Override
    public void unbind() {
    }
}
