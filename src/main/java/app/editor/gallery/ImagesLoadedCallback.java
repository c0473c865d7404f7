/*
 * Observer on the view model's batchData that hides the progress bar and passes the batch's items
 * to the fragment's preview host. ConfirmClickListener registers it just before LoadImagesTask
 * starts, and each value is cast to ImageBatch.
 */
package app.editor.gallery;

import android.view.View;

import androidx.lifecycle.Observer;

import com.ixtadex.inspect4all.editor.multi.MultiImagePreviewFragment;

public final class ImagesLoadedCallback
        implements Observer {

    public final MultiImagePreviewFragment fragment;

    public ImagesLoadedCallback(
        final MultiImagePreviewFragment fragment
    ) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(final Object value) {
        MultiImagePreviewFragment fragment = this.fragment;
        ImageBatch batch = (ImageBatch) value;
        fragment.progressBar.setVisibility(View.GONE);
        fragment.previewHost.onImagesChanged(batch.items);
    }
}
