/*
 * Observer of the selected position that moves the thumbnail highlight and the pager to that
 * position. It acts only when the position is inside the view model's image list and the fragment
 * still has a context. It then sets the thumbnail adapter's selectedPosition, redraws the adapter,
 * scrolls the thumbnail bar to the position and animates the pager to that page.
 */
package app.editor.gallery;

import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import com.ixtadex.inspect4all.editor.multi.MultiImagePreviewFragment;

public final class PageChangeListener implements Observer {

    public final MultiImagePreviewFragment fragment;

    public PageChangeListener(
        final MultiImagePreviewFragment fragment
    ) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(final Object value) {
        MultiImagePreviewFragment fragment = this.fragment;
        Integer position = (Integer) value;
        if (fragment.viewModel.getImages().size() > position.intValue() && fragment.getContext() != null) {
            fragment.thumbAdapter.selectedPosition = position;
            fragment.thumbAdapter.notifyDataSetChanged();
            fragment.imageThumbBar.smoothScrollToPosition(position);
            ViewPager2 viewPager = fragment.viewPager;
            viewPager.setCurrentItem(position, true);
        }
    }
}
