/*
 * After permission is granted, saves the image at the given uri through SaveImageTask. On
 * completion it hands off to CaseDetailImageEditListener, which opens the editor.
 */
package app.ui.casedetail.callbacks;

import android.net.Uri;

import app.storage.SaveImageTask;
import app.ui.PermissionFragment;

import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseDetailFragment;

import java.util.Objects;

public final class CaseDetailPickImageListener implements PermissionFragment.PermissionCallback {
    public final CaseDetailFragment fragment;
    public final Uri uri;

    public CaseDetailPickImageListener(CaseDetailFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public final void onGranted() {
        CaseDetailFragment fragment = this.fragment;
        Uri uri = this.uri;
        Objects.requireNonNull(fragment);
        // The same uri goes into both the callback and execute, so the editor opens on the uri
        // that was just saved.
        new SaveImageTask(fragment.getContext(), new CaseDetailImageEditListener(fragment, uri)).execute(new Uri[]{uri});
    }
}
