/*
 * Handles a finished template preview download when the file is to be opened: an error result
 * shows a Snackbar, and results with ordinal 1 or 2 pass str to AppHelper.openPdf.
 */
package app.form.template;

import android.view.View;

import app.async.task.fetch.DownloadTemplatePreviewTask;
import app.helpers.AppHelper;

import com.google.android.material.snackbar.Snackbar;
import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateDetailFragment;
import com.ixtadex.inspect4all.prominus.R;

import java.util.Objects;

public final class TemplateDetailShareListener implements DownloadTemplatePreviewTask.DownloadCallback {
    public final TemplateDetailFragment fragment;

    public TemplateDetailShareListener(TemplateDetailFragment templateDetailFragment) {
        this.fragment = templateDetailFragment;
    }

    @Override
    public final void onDownloaded(String str, DownloadTemplatePreviewTask.DownloadResult downloadResult) {
        TemplateDetailFragment templateDetailFragment = this.fragment;
        Objects.requireNonNull(templateDetailFragment);
        int ordinal = downloadResult.ordinal();
        // Same mapping as the preview listener: ordinal 0 is the error, 1 and 2 open the file, and
        // higher ordinals are ignored.
        if (ordinal == 0) {
            View view = templateDetailFragment.getView();
            // Without a view the error is dropped silently.
            if (view != null) {
                Snackbar.make(view, R.string.error_download_file, 0).show();
            }
        } else if (ordinal == 1 || ordinal == 2) {
            AppHelper.openPdf(templateDetailFragment.getContext(), str);
        }
    }
}
