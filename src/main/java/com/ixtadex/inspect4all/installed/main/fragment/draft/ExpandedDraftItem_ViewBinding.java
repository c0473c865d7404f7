/*
 * Binds ExpandedDraftItem's view fields to child views by resource id, using ButterKnife lookups
 * that throw when a required view is missing or has the wrong type. A debounced click on the
 * overflow view opens a framework PopupMenu that is anchored at the tapped view and filled from
 * the same draft menu resource as the holder binding. Menu item clicks go to an
 * ExpandedDraftMenuListener built for this item. unbind does nothing.
 */
package com.ixtadex.inspect4all.installed.main.fragment.draft;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.ui.draft.handler.ExpandedDraftMenuListener;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.prominus.R;

public class ExpandedDraftItem_ViewBinding implements Unbinder {
  public ExpandedDraftItem_ViewBinding(final ExpandedDraftItem target, View source) {
    target.sync = Utils.castView(Utils.findRequiredView(source, R.id.draft_item_sync, "field 'sync'"), R.id.draft_item_sync, "field 'sync'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.draft_item_overflow, "field 'overflow' and method 'showPopupMenu'");
    ImageView overflow = Utils.castView(view, R.id.draft_item_overflow, "field 'overflow'", ImageView.class);
    // Debouncing drops a second tap that arrives before the first has been handled, so only one
    // menu opens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anchor is the clicked view itself, so the menu drops from the overflow icon.
        PopupMenu menu = new PopupMenu(target.getContext(), v);
        menu.setOnMenuItemClickListener(new ExpandedDraftMenuListener(target));
        menu.inflate(R.menu.draft_item_popup_menu);
        menu.show();
      }
    });
    // These lookups run after the listener is set, so a missing view here throws after the click
    // wiring has already been done.
    target.name = Utils.castView(Utils.findRequiredView(source, R.id.draft_item_name, "field 'name'"), R.id.draft_item_name, "field 'name'", TextView.class);
    target.createdDate = Utils.castView(Utils.findRequiredView(source, R.id.draft_item_created_date, "field 'createdDate'"), R.id.draft_item_created_date, "field 'createdDate'", TextView.class);
    target.updatedDate = Utils.castView(Utils.findRequiredView(source, R.id.draft_item_updated_date, "field 'updatedDate'"), R.id.draft_item_updated_date, "field 'updatedDate'", TextView.class);
    target.description = Utils.castView(Utils.findRequiredView(source, R.id.draft_item_description, "field 'description'"), R.id.draft_item_description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
