package app.core.base.installed.nfc;

import android.content.Intent;

import app.core.base.common.permission.PermissionHelper;

import com.ixtadex.inspect4all.installed.nfc.NFCWriteFragment;

public final class StartScanCallback implements PermissionHelper.Callback {
    public final NFCWriteFragment fragment;

    public StartScanCallback(NFCWriteFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onGranted() {
        // Runs only after permission is granted. Both settings are applied before the intent is
        // built, and it starts with the scanner's own request code.
        b.e.d.r.a.a scanner = new b.e.d.r.a.a(fragment.G());
        scanner.d(false);
        scanner.c(true);
        Intent intent = scanner.a();
        int requestCode = scanner.d;
        scanner.a.startActivityForResult(intent, requestCode);
    }
}
