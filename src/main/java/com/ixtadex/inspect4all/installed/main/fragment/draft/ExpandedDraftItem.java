package com.ixtadex.inspect4all.installed.main.fragment.draft;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.common.lib.data.entity.SyncableEntity;
import app.cache.entity.DraftEntity;
import app.core.common.lib.ui.item.BaseEntityItem;

import butterknife.BindView;

import com.ixtadex.inspect4all.prominus.R;

import java.util.Locale;

/**
 * A list row showing one draft. Its view fields are injected by ExpandedDraftItem_ViewBinding,
 * which has to run before setEntity.
 */
public class ExpandedDraftItem extends BaseEntityItem<DraftEntity> {
  public static final int DEFAULT_STATE = 0;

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

  @Override
  public void setEntity(DraftEntity entity) {
    super.setEntity(entity);
    name.setText(entity.name);
    // Both dates print day first, then a 24-hour time with seconds, using the device's default
    // locale.
    createdDate.setText(entity.dateCreated.toString("dd-MM-yyyy HH:mm:ss", Locale.getDefault()));
    updatedDate.setText(entity.lastUpdated.toString("dd-MM-yyyy HH:mm:ss", Locale.getDefault()));
    description.setText(entity.description);

    // The sync icon is shown for every status except SYNCHRONIZED.
    if (entity.status == SyncableEntity.SyncStatus.SYNCHRONIZED) {
      sync.setVisibility(View.GONE);
    } else {
      sync.setVisibility(View.VISIBLE);
    }
  }
}
