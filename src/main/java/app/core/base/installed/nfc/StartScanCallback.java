/*
 * Once the permission is granted, launches the ZXing barcode scanner for the NFC write screen with
 * the beep off and the orientation locked.
 */
package app.core.base.installed.nfc;

import android.content.Intent;

import app.ui.PermissionFragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.ixtadex.inspect4all.installed.nfc.NFCWriteFragment;

public final class StartScanCallback implements PermissionFragment.PermissionCallback {
    public final NFCWriteFragment fragment;

    public StartScanCallback(NFCWriteFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onGranted() {
        IntentIntegrator scanner = new IntentIntegrator(fragment.getActivity());
        scanner.setBeepEnabled(false);
        scanner.setOrientationLocked(true);
        Intent intent = scanner.createScanIntent();
        int requestCode = IntentIntegrator.REQUEST_CODE;
        // The scan is started from the activity, not the fragment, so the scan result is delivered
        // to the host activity's onActivityResult and must be matched there against
        // IntentIntegrator.REQUEST_CODE.
        fragment.getActivity().startActivityForResult(intent, requestCode);
    }
}
