/*
 * Observer of the image list that refreshes the thumbnail and pager adapters. Each adapter gets
 * its own copy of the list, so later changes to the list do not reach them. It then updates the
 * count label, hides progress, enables the confirm button again and shows the thumbnail bar only
 * when there are two or more images. Finally it keeps the selection valid: one image selects index
 * 0, an empty list finishes the activity, and a selected index past the end calls selectLast.
 */
package app.editor.gallery;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.Observer;

import com.ixtadex.inspect4all.editor.multi.MultiImagePreviewFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ImagesUpdateCallback
        implements Observer {

    public final MultiImagePreviewFragment fragment;

    public ImagesUpdateCallback(
        final MultiImagePreviewFragment fragment
    ) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(final Object value) {
        MultiImagePreviewFragment fragment = this.fragment;
        List<ImageEntry> images = (List<ImageEntry>) value;
        ImageThumbAdapter thumbnailAdapter = fragment.thumbAdapter;
        Objects.requireNonNull(thumbnailAdapter);
        // A null value gives each adapter an empty list.
        thumbnailAdapter.images = images != null ? new ArrayList<>(images) : new ArrayList<>();
        thumbnailAdapter.notifyDataSetChanged();
        ImagePreviewAdapter previewAdapter = fragment.pagerAdapter;
        Objects.requireNonNull(previewAdapter);
        previewAdapter.images = images != null ? new ArrayList<>(images) : new ArrayList<>();
        previewAdapter.notifyDataSetChanged();
        fragment.updateCountLabel();
        fragment.progressBar.setVisibility(View.GONE);
        fragment.confirmButton.setEnabled(true);
        fragment.imageThumbBar.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
        if (images.size() == 1) {
            fragment.viewModel.setSelectedIndex(0);
        } else if (images.size() == 0) {
            Activity activity = fragment.getActivity();
            Objects.requireNonNull(activity);
            activity.finish();
        } else if (images.size() <= fragment.viewModel.getSelectedIndex()) {
            fragment.viewModel.selectLast();
        }
    }
}
