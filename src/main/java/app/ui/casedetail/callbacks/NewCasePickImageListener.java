/*
 * After permission is granted, saves the image at the given uri through SaveImageTask. On
 * completion it hands off to NewCaseImageEditListener, which opens the editor.
 */
package app.ui.casedetail.callbacks;

import android.net.Uri;

import app.storage.SaveImageTask;
import app.ui.PermissionFragment;

import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseNewCaseFragment;

import java.util.Objects;

public final class NewCasePickImageListener implements PermissionFragment.PermissionCallback {
    public final CaseNewCaseFragment fragment;
    public final Uri uri;

    public NewCasePickImageListener(CaseNewCaseFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public final void onGranted() {
        CaseNewCaseFragment fragment = this.fragment;
        Uri uri = this.uri;
        Objects.requireNonNull(fragment);
        // The same uri goes into both the callback and execute, so the editor opens on the uri
        // that was just saved.
        new SaveImageTask(fragment.getContext(), new NewCaseImageEditListener(fragment, uri)).execute(new Uri[]{uri});
    }
}
