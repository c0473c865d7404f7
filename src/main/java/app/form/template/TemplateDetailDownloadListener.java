/*
 * Handles a finished template preview download for a TemplateDetailFragment: an error result shows
 * a Snackbar, while results with ordinal 1 or 2 decode the file named by str from ImageStorage and
 * show it in the fragment's image view.
 */
package app.form.template;

import android.view.View;

import app.async.task.fetch.DownloadTemplatePreviewTask;
import app.storage.ImageStorage;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateDetailFragment;
import com.ixtadex.inspect4all.prominus.R;

import java.util.Objects;

public final class TemplateDetailDownloadListener implements DownloadTemplatePreviewTask.DownloadCallback {
    public final TemplateDetailFragment fragment;

    public TemplateDetailDownloadListener(TemplateDetailFragment templateDetailFragment) {
        this.fragment = templateDetailFragment;
    }

    @Override
    public final void onDownloaded(String str, DownloadTemplatePreviewTask.DownloadResult downloadResult) {
        TemplateDetailFragment templateDetailFragment = this.fragment;
        Objects.requireNonNull(templateDetailFragment);
        int ordinal = downloadResult.ordinal();
        // Branches on the constant's declaration position, so reordering DownloadResult changes
        // which branch runs; ordinal 0 is the error case and any ordinal above 2 does nothing.
        if (ordinal == 0) {
            View view = templateDetailFragment.getView();
            // The fragment may have no view at this point, so the Snackbar is skipped.
            if (view != null) {
                Snackbar.make(view, R.string.error_download_file, 0).show();
            }
        } else if (ordinal == 1 || ordinal == 2) {
            ImageStorage imageStorage = new ImageStorage(templateDetailFragment.getContext());
            templateDetailFragment.image.setImageBitmap(imageStorage.decodeBitmap(imageStorage.getFile(str)));
        }
    }
}
