package com.ixtadex.inspect4all.launcher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.async.task.fetch.LoginTask;
import app.inspect.core.common.ui.fragment.base.BaseFragment;
import app.launcher.intro.IntroView;
import app.inspect.core.launcher.login.LoginFragmentCallback;

import b.e.d.l_2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.journeyapps.barcodescanner.BarcodeView;
import com.ixtadex.inspect4all.prominus.R;

import java.util.List;

/**
 * Scans a QR code and passes the decoded text to LoginTask as the login code.
 */
public class LoginQRFragment extends BaseFragment implements b.f.a.a {
  @BindView(R.id.loginScanner)
  public BarcodeView scanner;
  public IntroView loginPresenter;

  @Override
  public void G0() {
    super.G0();
    scanner.d();
  }

  @Override
  public void L0() {
    super.L0();
    scanner.f();
  }

  @Override
  public View u0 (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.launcher_login_qr, container, false);
    ButterKnife.bind(this, root);
    return root;
  }

  @Override
  public void P0 (View view, Bundle savedInstanceState) {
    // decode a single code, reported back through this fragment
    scanner.F = BarcodeView.b_2.SINGLE;
    scanner.G = this;
    scanner.j();
  }

  @Override
  public void c(b.f.a.b_2 result) {
    String code = result.a.a;
    // Each decoded result starts its own LoginTask, and the outcome comes back through
    // LoginFragmentCallback.
    LoginTask loginTask = new LoginTask(M(), code, new LoginFragmentCallback(this));
    loginTask.execute();
  }

  /**
   * Result points are not used.
   */
  @Override
  public void v(List<l_2> resultPoints) {

  }

}
