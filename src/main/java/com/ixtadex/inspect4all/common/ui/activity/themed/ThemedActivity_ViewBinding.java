/*
 * Fills ThemedActivity's toolbar and tabBar from the given root view. Binding fails if either view
 * is missing or has another type.
 */
package com.ixtadex.inspect4all.common.ui.activity.themed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.Utils;

public class ThemedActivity_ViewBinding implements Unbinder {
  public ThemedActivity_ViewBinding(ThemedActivity target, View source) {
    target.toolbar = Utils.castView(Utils.findRequiredView(source, R.id.themed_toolbar, "field 'toolbar'"), R.id.themed_toolbar, "field 'toolbar'", Toolbar.class);
    target.tabBar = Utils.castView(Utils.findRequiredView(source, R.id.themed_tab_bar, "field 'tabBar'"), R.id.themed_tab_bar, "field 'tabBar'", TabLayout.class);
  }

  @Override
  public void unbind() {
  }
}
