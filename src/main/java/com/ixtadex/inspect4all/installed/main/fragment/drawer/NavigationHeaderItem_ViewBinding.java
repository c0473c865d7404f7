package com.ixtadex.inspect4all.installed.main.fragment.drawer;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.prominus.R;

import g.b.c;

public class NavigationHeaderItem_ViewBinding implements Unbinder {
  public NavigationHeaderItem_ViewBinding(NavigationHeaderItem target, View view) {
    target.icon = c.b(c.c(view, R.id.navheader_icon, "field 'icon'"), R.id.navheader_icon, "field 'icon'", ImageView.class);
    target.logo = c.b(c.c(view, R.id.navheader_logo, "field 'logo'"), R.id.navheader_logo, "field 'logo'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
