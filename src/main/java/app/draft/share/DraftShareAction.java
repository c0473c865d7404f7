/*
 * Permission callback for the draft share dialog. After a grant it starts an email pick intent
 * from the dialog fragment with request code 11901, so the result returns to that fragment;
 * requireNonNull fails at once if the dialog reference is null.
 */
package app.draft.share;

import androidx.fragment.app.Fragment;

import app.helpers.AppHelper;
import app.ui.PermissionFragment;

import com.ixtadex.inspect4all.editor.draft.share.DraftShareDialog;

import java.util.Objects;

public final class DraftShareAction implements PermissionFragment.PermissionCallback {



    public final DraftShareDialog dialog;

    @Override
    public final void onGranted() {
        Fragment fragment = this.dialog;
        Objects.requireNonNull(fragment);
        fragment.startActivityForResult(AppHelper.createEmailPickIntent(), 11901);
    }




    public DraftShareAction(DraftShareDialog dialog) {
        this.dialog = dialog;
    }
}
