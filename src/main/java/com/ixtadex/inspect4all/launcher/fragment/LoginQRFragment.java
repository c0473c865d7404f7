/*
 * Scans a login QR code with a BarcodeView and hands the decoded text to a LoginTask. The scanner
 * is paused and resumed along with the fragment. Decoding starts once the view exists, after
 * ButterKnife.bind has filled in scanner.
 */
package com.ixtadex.inspect4all.launcher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.async.task.fetch.LoginTask;
import app.inspect.core.common.ui.fragment.base.BaseFragment;
import app.launcher.intro.IntroView;
import app.deeplink.login.LoginQrCallback;

import com.google.zxing.ResultPoint;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.ixtadex.inspect4all.prominus.R;

import java.util.List;

public class LoginQRFragment extends BaseFragment implements BarcodeCallback {
  @BindView(R.id.loginScanner)
  public BarcodeView scanner;
  public IntroView loginPresenter;

  /**
   * Stops the camera preview while the fragment is not in the foreground, and onResume restarts
   * it.
   */
  @Override
  public void onPause() {
    super.onPause();
    scanner.pause();
  }

  @Override
  public void onResume() {
    super.onResume();
    scanner.resume();
  }

  @Override
  public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.launcher_login_qr, container, false);
    // scanner is only usable after this bind, which onViewCreated relies on.
    ButterKnife.bind(this, root);
    return root;
  }

  @Override
  public void onViewCreated (View view, Bundle savedInstanceState) {
    // decode a single code, reported back through this fragment
    scanner.decodeSingle(this);
  }

  @Override
  public void barcodeResult(BarcodeResult result) {
    String code = result.getText();
    // Each decoded result starts its own LoginTask, and the outcome comes back through
    // LoginQrCallback.
    LoginTask loginTask = new LoginTask(getContext(), code, new LoginQrCallback(this));
    loginTask.execute();
  }

  /**
   * Candidate points are ignored, and only a complete result leads to a login attempt.
   */
  @Override
  public void possibleResultPoints(List<ResultPoint> resultPoints) {

  }

}
