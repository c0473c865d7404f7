/*
 * Binds a DraftViewHolder's view fields to child views of its row layout by resource id, using
 * ButterKnife lookups that throw when a required view is missing or has the wrong type. The
 * overflow view gets a debounced click handler that builds a popup menu from the draft item menu
 * resource and passes its item clicks to a DraftMenuListener for the same holder. unbind does
 * nothing, so the holder keeps its view references after unbinding.
 */
package com.ixtadex.inspect4all.installed.main.fragment.draft;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.ui.draft.handler.DraftMenuListener;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.prominus.R;

public class DraftViewHolder_ViewBinding implements Unbinder {
  public DraftViewHolder_ViewBinding(final DraftViewHolder target, View source) {
    target.sync = Utils.castView(Utils.findRequiredView(source, R.id.draft_item_sync, "field 'sync'"), R.id.draft_item_sync, "field 'sync'", ImageView.class);
    View view;
    // One lookup supplies both the checked ImageView cast below and the view that receives the
    // click listener.
    view = Utils.findRequiredView(source, R.id.draft_item_overflow, "field 'overflow' and method 'showPopupMenu'");
    ImageView overflow = Utils.castView(view, R.id.draft_item_overflow, "field 'overflow'", ImageView.class);
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a fast double tap opens only one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The popup is anchored at the holder's anchor field rather than at the clicked overflow
        // view, so it appears wherever that anchor sits.
        PopupMenu popup = new PopupMenu(target.getContext(), target.anchor);
        popup.setOnMenuItemClickListener(new DraftMenuListener(target));
        popup.inflate(R.menu.draft_item_popup_menu);
        popup.show();
      }
    });
    // The remaining text fields are looked up after the click wiring, and a missing view here
    // throws even though the listener is already attached.
    target.name = Utils.castView(Utils.findRequiredView(source, R.id.draft_item_name, "field 'name'"), R.id.draft_item_name, "field 'name'", TextView.class);
    target.shared = Utils.castView(Utils.findRequiredView(source, R.id.draft_item_shared, "field 'shared'"), R.id.draft_item_shared, "field 'shared'", TextView.class);
    target.createdDate = Utils.castView(Utils.findRequiredView(source, R.id.draft_item_created_date, "field 'createdDate'"), R.id.draft_item_created_date, "field 'createdDate'", TextView.class);
    target.updatedDate = Utils.castView(Utils.findRequiredView(source, R.id.draft_item_updated_date, "field 'updatedDate'"), R.id.draft_item_updated_date, "field 'updatedDate'", TextView.class);
    target.description = Utils.castView(Utils.findRequiredView(source, R.id.draft_item_description, "field 'description'"), R.id.draft_item_description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
