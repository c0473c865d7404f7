/*
 * Runnable that clears Glide's disk cache for the fragment's context, and does nothing once the
 * fragment has no context. Glide does not allow clearDiskCache on the main thread, so this task
 * has to run on a background thread.
 */
package app.editor.gallery;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.ixtadex.inspect4all.editor.multi.MultiImagePreviewFragment;

import java.util.Objects;

public final class ClearCacheTask implements Runnable {

    public final MultiImagePreviewFragment fragment;

    public ClearCacheTask(final MultiImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Fragment fragment = this.fragment;
        if (fragment.getContext() != null) {
            Glide glide = Glide.get(fragment.getContext());
            Objects.requireNonNull(glide);
            glide.clearDiskCache();
        }
    }
}
