/*
 * Finds the sync item's title, action, progress and detail progress views in the given view and
 * assigns them to the target. Each id must exist and hold the expected type, or the constructor
 * throws. The subaction text view must also be present as a TextView, even though the target gets
 * no field for it.
 */
package com.ixtadex.inspect4all.installed.main.fragment.drawer;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.common.ui.view.I4AProgressBar;
import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.Utils;

public class SynchronizationItem_ViewBinding implements Unbinder {
  public SynchronizationItem_ViewBinding(SynchronizationItem target, View view) {
    target.title = Utils.castView(Utils.findRequiredView(view, R.id.syncitem_title_text, "field 'title'"), R.id.syncitem_title_text, "field 'title'", TextView.class);
    target.action = Utils.castView(Utils.findRequiredView(view, R.id.syncitem_action_text, "field 'action'"), R.id.syncitem_action_text, "field 'action'", TextView.class);
    TextView subAction = Utils.castView(Utils.findRequiredView(view, R.id.syncitem_subaction_text, "field 'subAction'"), R.id.syncitem_subaction_text, "field 'subAction'", TextView.class);
    // The progress field must be the app's own I4AProgressBar, not a plain ProgressBar like the
    // detail bar below.
    target.progress = Utils.castView(Utils.findRequiredView(view, R.id.syncitem_progress, "field 'progress'"), R.id.syncitem_progress, "field 'progress'", I4AProgressBar.class);
    target.detailProgress = Utils.castView(Utils.findRequiredView(view, R.id.syncitem_detail_progress, "field 'detailProgress'"), R.id.syncitem_detail_progress, "field 'detailProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
  }
}
