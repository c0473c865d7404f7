/*
 * Finds the header's icon and logo in the given view and assigns them to the target as ImageViews.
 * A missing id or a view of another type makes the constructor throw.
 */
package com.ixtadex.inspect4all.installed.main.fragment.drawer;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.Utils;

public class NavigationHeaderItem_ViewBinding implements Unbinder {
  public NavigationHeaderItem_ViewBinding(NavigationHeaderItem target, View view) {
    target.icon = Utils.castView(Utils.findRequiredView(view, R.id.navheader_icon, "field 'icon'"), R.id.navheader_icon, "field 'icon'", ImageView.class);
    target.logo = Utils.castView(Utils.findRequiredView(view, R.id.navheader_logo, "field 'logo'"), R.id.navheader_logo, "field 'logo'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
