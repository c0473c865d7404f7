/*
 * Opens the location screen at given coordinates after the permission is granted, with the result
 * tied to one field id.
 */
package app.draft;

import android.content.Context;
import android.content.Intent;

import app.ui.PermissionFragment;

import com.ixtadex.inspect4all.editor.draft.location.LocationActivity;

/**
 * Opens the location screen once the permission is granted.
 */
public final class OpenLocationTask implements PermissionFragment.PermissionCallback {
    /**
     * Passed as a double extra under "latitude"; longitude goes the same way under "longitude".
     */
    public final double latitude;
    public final double longitude;
    public final DraftEditorFragment owner;
    public final String draftId;

    public OpenLocationTask(DraftEditorFragment draftEditorFragment, String str, double d, double d2) {
        this.owner = draftEditorFragment;
        this.draftId = str;
        this.latitude = d;
        this.longitude = d2;
    }

    @Override
    public final void onGranted() {
        DraftEditorFragment draftEditorFragment = this.owner;
        String str = this.draftId;
        double d = this.latitude;
        double d2 = this.longitude;
        // Registers the id under request code 2 before starting, matching the code the activity is
        // started with.
        draftEditorFragment.callbacks.registerCallback(str, 2);
        Context context = draftEditorFragment.getContext();
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra("latitude", d);
        intent.putExtra("longitude", d2);
        // Request code 2 sets this result apart from the image picker (3) and the scanner (5).
        draftEditorFragment.startActivityForResult(intent, 2);
    }
}
