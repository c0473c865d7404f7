/*
 * Opens the barcode scanner for a field once the camera permission is granted.
 */
package app.draft;

import android.content.Intent;

import app.ui.PermissionFragment;

import com.google.zxing.integration.android.IntentIntegrator;

/**
 * Starts the intent for request 5 once the permission is granted.
 */
public final class ShareDraftTask implements PermissionFragment.PermissionCallback {
    public final DraftEditorFragment owner;
    public final String draftId;

    public ShareDraftTask(DraftEditorFragment draftEditorFragment, String str) {
        this.owner = draftEditorFragment;
        this.draftId = str;
    }

    @Override
    public final void onGranted() {
        DraftEditorFragment draftEditorFragment = this.owner;
        String str = this.draftId;
        IntentIntegrator intentBuilder = new IntentIntegrator(draftEditorFragment.getActivity());
        // Orientation is unlocked and a beep sounds on a successful scan.
        intentBuilder.setOrientationLocked(false);
        intentBuilder.setBeepEnabled(true);
        Intent intent = intentBuilder.createScanIntent();
        // The fragment, not the ZXing integrator, starts the intent, so the result comes back to
        // the fragment under code 5 as registered.
        draftEditorFragment.callbacks.registerCallback(str, 5);
        draftEditorFragment.startActivityForResult(intent, 5);
    }
}
