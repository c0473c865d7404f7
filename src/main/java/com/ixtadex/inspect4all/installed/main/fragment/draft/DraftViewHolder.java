/*
 * Shows one draft in a list row. bind fills in the name, the created and updated times, and the
 * MIME type as the description. It shows a sync icon unless the status is SYNCHRONIZED, and a
 * shared marker when the share value is non-null. anchor holds the overflow icon for the row's
 * popup menu.
 */
package com.ixtadex.inspect4all.installed.main.fragment.draft;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.cache.entity.BaseEntity;
import app.cache.entity.DraftEntity;
import app.model.MediaEntry;
import app.core.shared.common.ui.list.CaseNoteViewHolderBase;
import app.text.StringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

import java.util.Locale;

public class DraftViewHolder extends CaseNoteViewHolderBase {
    /**
     * The view type this row is registered under in its adapter.
     */
    public static final int VIEW_TYPE = 0;

    @BindView(R.id.draft_item_name)
    public TextView name;
    @BindView(R.id.draft_item_created_date)
    public TextView createdDate;
    @BindView(R.id.draft_item_updated_date)
    public TextView updatedDate;
    @BindView(R.id.draft_item_description)
    public TextView description;
    @BindView(R.id.draft_item_sync)
    public ImageView sync;
    @BindView(R.id.draft_item_shared)
    public TextView shared;
    /**
     * The view the row's popup menu is anchored to: the overflow icon.
     */
    public View anchor;

    public DraftViewHolder(ViewGroup parent) {
        super(StringUtils.inflateLayout(parent, R.layout.main_drawer_toolbar_draft_item, parent, false));
        ButterKnife.bind(this, itemView);
        // Looked up directly instead of through @BindView, so a layout without the overflow id
        // leaves anchor null rather than throwing.
        anchor = itemView.findViewById(R.id.draft_item_overflow);
    }

    @Override
    public void bind(BaseEntity entity) {
        // The entity must be a MediaEntry, or the cast throws.
        MediaEntry draft = (MediaEntry) entity;

        this.item = draft;

        this.name.setText(draft.name);

        // Both times use day-month-year with a 24-hour time to the second, in the device's locale.
        this.createdDate.setText(draft.dateCreated.toString("dd-MM-yyyy HH:mm:ss", Locale.getDefault()));
        this.updatedDate.setText(draft.lastUpdated.toString("dd-MM-yyyy HH:mm:ss", Locale.getDefault()));
        // The description line shows the entry's MIME type, not a text description.
        this.description.setText(draft.mimeType);

        // The sync icon marks every status other than SYNCHRONIZED, so an unsynced draft stays
        // flagged.
        if (draft.status == DraftEntity.DraftStatus.SYNCHRONIZED) {
            this.sync.setVisibility(View.GONE);
        } else {
            this.sync.setVisibility(View.VISIBLE);
        }

        // Only whether shared is non-null matters; its value is never shown.
        if (draft.shared != null)
            this.shared.setVisibility(View.VISIBLE);
        else
            this.shared.setVisibility(View.GONE);
    }
}
