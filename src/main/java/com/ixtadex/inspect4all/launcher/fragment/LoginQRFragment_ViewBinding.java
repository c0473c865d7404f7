/*
 * Stores the required BarcodeView in target.scanner and sends taps on the login button to
 * target.loginPresenter.openLogin.
 */
package com.ixtadex.inspect4all.launcher.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.journeyapps.barcodescanner.BarcodeView;
import com.ixtadex.inspect4all.prominus.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginQRFragment_ViewBinding implements Unbinder {
  public LoginQRFragment_ViewBinding(final LoginQRFragment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.loginScanner, "field 'scanner'");
    target.scanner = Utils.castView(view, R.id.loginScanner, "field 'scanner'", BarcodeView.class);
    view = Utils.findRequiredView(source, R.id.loginButton, "method 'gotoLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // loginPresenter must be set on the fragment before the button is tapped, because the call
        // goes straight through it. Quick repeated taps are filtered by the debouncing listener.
        target.loginPresenter.openLogin();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
