package com.ixtadex.inspect4all.installed.main.fragment.form.newdraft;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.cache.entity.BaseEntity;
import app.shared.base.core.db.entity.SyncableEntity;
import app.cache.entity.DraftEntity;
import app.shared.base.core.ui.list.CaseNoteViewHolderBase;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

import java.util.Locale;

/**
 * List row for one draft, showing its name, last update time, an unsynced marker and a shared
 * marker.
 */
public class DraftItemViewHolder extends CaseNoteViewHolderBase {

    @BindView(R.id.draft_select_sync) public ImageView sync;
    @BindView(R.id.draft_select_updated) public TextView updated;
    @BindView(R.id.draft_select_shared) public TextView shared;
    @BindView(R.id.draft_select_name) public TextView name;

    public DraftItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.draft_select_item, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(BaseEntity model) {
        DraftEntity entity = (DraftEntity) model;
        // The entity is kept on the holder so click handling can read it back.
        this.item = entity;
        name.setText(entity.name);
        updated.setText(entity.lastUpdated.toString("dd-MM-yyyy HH:mm:ss", Locale.getDefault()));
        // The sync icon shows for every status except SYNCHRONIZED.
        if (entity.status == SyncableEntity.DraftStatus.SYNCHRONIZED) {
            sync.setVisibility(View.GONE);
        } else {
            sync.setVisibility(View.VISIBLE);
        }
        // The shared label shows whenever shared is non-null.
        if (entity.shared != null) {
            shared.setVisibility(View.VISIBLE);
        } else {
            shared.setVisibility(View.GONE);
        }
    }

}
