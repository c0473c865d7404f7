/*
 * Looks up the required licences web view in the inflated layout and assigns it to the fragment's
 * webView field, failing when the view is absent or is not a WebView.
 */
package com.ixtadex.inspect4all.installed.main.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtadex.inspect4all.prominus.R;

public class LicensesFragment_ViewBinding implements Unbinder {
  public LicensesFragment_ViewBinding(LicensesFragment target, View source) {
    target.webView = Utils.castView(Utils.findRequiredView(source, R.id.licences_webview, "field 'webView'"), R.id.licences_webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
  }
}
