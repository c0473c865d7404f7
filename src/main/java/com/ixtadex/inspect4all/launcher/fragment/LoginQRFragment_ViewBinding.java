package com.ixtadex.inspect4all.launcher.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.journeyapps.barcodescanner.BarcodeView;
import com.ixtadex.inspect4all.prominus.R;

import g.b.b_2;
import g.b.c;

/**
 * The button calls loginPresenter.openLogin(). Nothing in the shown code sets loginPresenter, so
 * it must be assigned before the button is pressed.
 */
public class LoginQRFragment_ViewBinding implements Unbinder {
  public LoginQRFragment_ViewBinding(final LoginQRFragment target, View source) {
    View view;
    view = c.c(source, R.id.loginScanner, "field 'scanner'");
    target.scanner = c.b(view, R.id.loginScanner, "field 'scanner'", BarcodeView.class);
    view = c.c(source, R.id.loginButton, "method 'gotoLogin'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.loginPresenter.openLogin();
      }
    });
  }
}
