/*
 * Handles a login result from the QR login screen by either advancing the login flow or re-arming
 * the scanner for another code. The failure path can show the message in a snackbar before
 * scanning again.
 */
package app.deeplink.login;

import app.async.task.fetch.LoginTask;

import com.google.android.material.snackbar.Snackbar;
import com.journeyapps.barcodescanner.BarcodeView;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserSettingsModel;
import com.ixtadex.inspect4all.launcher.fragment.LoginQRFragment;

public final class LoginQrCallback implements LoginTask.LoginCallback {
    public final LoginQRFragment fragment;

    public LoginQrCallback(LoginQRFragment loginQRFragment) {
        this.fragment = loginQRFragment;
    }

    @Override
    public final void onLoginResult(boolean z, String str, String str2, UserSettingsModel userSettingsModel) {
        LoginQRFragment loginQRFragment = this.fragment;
        // A missing str2 counts as failure even when z is true.
        if (!z || str2 == null) {
            // The snackbar shows only when both str and the view are non-null.
            if (!(str == null || loginQRFragment.getView() == null)) {
                // Duration 0 is the Snackbar long length.
                Snackbar.make(loginQRFragment.getView(), str, 0).show();
            }
            // scan again for a single code
            BarcodeView barcodeView = loginQRFragment.scanner;
            // The fragment is passed as the decode callback, so the next scanned code returns to
            // it.
            barcodeView.decodeSingle(loginQRFragment);
        } else {
            loginQRFragment.loginPresenter.showNext();
        }
    }
}
