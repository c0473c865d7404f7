/*
 * Disables the confirm button, shows progress and starts turning the view model's images into an
 * ImageBatch for the preview host. ImagesLoadedCallback is subscribed to batchData before
 * LoadImagesTask starts on a new thread, so the posted batch reaches the fragment; without a
 * context an error batch is set directly.
 */
package app.editor.gallery;

import android.content.Context;
import android.view.View;

import com.ixtadex.inspect4all.editor.multi.MultiImagePreviewFragment;

import java.util.Objects;

public final class ConfirmClickListener implements View.OnClickListener {

    public final MultiImagePreviewFragment fragment;

    public ConfirmClickListener(final MultiImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        MultiImagePreviewFragment fragment = this.fragment;
        Objects.requireNonNull(fragment);
        // The button stays disabled until ImagesUpdateCallback enables it again on the next
        // image-list change.
        view.setEnabled(false);
        // Without a preview host, disabling the button is the only effect.
        if (fragment.previewHost != null) {
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.viewModel.batchData.observe(fragment, new ImagesLoadedCallback(fragment));
            ImageEditorViewModel model = fragment.viewModel;
            Context context = fragment.getContext();
            Objects.requireNonNull(model);
            if (context == null) {
                model.batchData.setValue(new ImageBatch("Context is null error"));
            } else {
                new Thread(new LoadImagesTask(model, context)).start();
            }
        }
    }
}
