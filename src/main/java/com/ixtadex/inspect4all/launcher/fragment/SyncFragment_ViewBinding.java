/*
 * Looks up the required syncMessage view in source and stores it as a TextView in
 * target.syncMessage, the only view SyncFragment binds.
 */
package com.ixtadex.inspect4all.launcher.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.Utils;

public class SyncFragment_ViewBinding implements Unbinder {
  public SyncFragment_ViewBinding(SyncFragment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.syncMessage, "field 'syncMessage'");
    target.syncMessage = Utils.castView(view, R.id.syncMessage, "field 'syncMessage'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
