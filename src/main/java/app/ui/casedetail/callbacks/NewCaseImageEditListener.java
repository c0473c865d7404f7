/*
 * Runs after SaveImageTask finishes and opens the image editor on the saved image. The new case
 * fragment receives the editor's result under request code 10002.
 */
package app.ui.casedetail.callbacks;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.storage.SaveImageTask;

import com.ixtadex.inspect4all.editor.image.ImageEditorActivity;
import com.ixtadex.inspect4all.installed.main.fragment.caze.CaseNewCaseFragment;

public final class NewCaseImageEditListener implements SaveImageTask.SaveCallback {
    public final CaseNewCaseFragment fragment;
    public final Uri imageUri;

    public NewCaseImageEditListener(CaseNewCaseFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.imageUri = uri;
    }

    @Override
    public final void onComplete() {
        Fragment fragment = this.fragment;
        Uri uri = this.imageUri;
        // The uri is the one that NewCasePickImageListener passed to the save task; the third
        // createIntent argument is null here.
        fragment.startActivityForResult(ImageEditorActivity.createIntent(fragment.getContext(), uri, null), 10002);
    }
}
