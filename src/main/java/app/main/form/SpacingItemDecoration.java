/*
 * RecyclerView decoration that pads every item by one fixed spacing, read from a dimension
 * resource.
 */
package app.main.form;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration  {

    public int spacing;

    public SpacingItemDecoration(Context context, int resource){
        // getDimensionPixelSize rounds the dimension to whole pixels, giving at least 1 for a
        // non-zero size.
        spacing=context.getResources().getDimensionPixelSize(resource);
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int currentPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

            outRect.set(0,0,0,0);

            // The later set wins, so each item is inset by spacing on all four sides, which puts 2
            // × spacing between neighbours.
            outRect.set(spacing,spacing,spacing,spacing);

    }


}
