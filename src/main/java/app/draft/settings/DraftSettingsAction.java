/*
 * Permission callback for the draft settings dialog. Once permission is granted, it opens an image
 * picker built for the draft's output picture UUID, started from the dialog with request code 10
 * so that the dialog fragment receives the result.
 */
package app.draft.settings;

import app.helpers.AppHelper;
import app.ui.PermissionFragment;

import com.ixtadex.inspect4all.editor.draft.settings.DraftSettingsDialog;

public final class DraftSettingsAction implements PermissionFragment.PermissionCallback {



    public final DraftSettingsDialog dialog;

    @Override
    public final void onGranted() {
        DraftSettingsDialog settingsDialog = dialog;
        settingsDialog.startActivityForResult(AppHelper.createImagePickerIntent(settingsDialog.getContext(), settingsDialog.draft.outputPictureUuid), 10);
    }







    public DraftSettingsAction(DraftSettingsDialog dialog) {
        this.dialog = dialog;
    }
}
