/*
 * Once the permission is granted, starts a barcode scan through ZXing's IntentIntegrator from the
 * main activity, with rotation allowed and a beep on a successful scan.
 */
package app.main.dialogs;

import android.content.Intent;

import app.ui.PermissionFragment;

import com.google.zxing.integration.android.IntentIntegrator;

import com.ixtadex.inspect4all.installed.main.MainActivity;

public final class ImageSourceChooser implements PermissionFragment.PermissionCallback {
    public final MainActivity activity;

    public ImageSourceChooser(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        MainActivity activity = this.activity;
        IntentIntegrator parser = new IntentIntegrator(activity);

        // Orientation is left unlocked so the scanner can rotate with the device.
        parser.setOrientationLocked(false);
        parser.setBeepEnabled(true);

        // The result comes back to the activity under the parser's request code
        Intent intent = parser.createScanIntent();
        activity.startActivityForResult(intent, IntentIntegrator.REQUEST_CODE);
    }
}
