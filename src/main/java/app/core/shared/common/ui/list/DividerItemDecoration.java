/*
 * Reserves a gap after each row except the last in getItemOffsets, and paints a filled rectangle
 * into that gap in onDraw. The same position test in both places keeps the space and the line in
 * step. The line thickness comes from the screen density.
 */
package app.core.shared.common.ui.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a thin line of one color between the rows of a list: below each row in a vertical list
 * ({@link RecyclerView#VERTICAL}), right of each column in a horizontal one. The last item gets no
 * line.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public final int orientation;
    public final int thickness;
    public final Paint paint = new Paint();

    /**
     * @param orientation {@link RecyclerView#VERTICAL} (1) or {@link RecyclerView#HORIZONTAL} (0)
     * @param color       the color of the line, as ARGB
     */
    public DividerItemDecoration(Context context, int orientation, int color) {
        this.orientation = orientation;
        // One density-independent pixel, at least one pixel.
        this.thickness = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With 5 items the last index is 4, so positions 0 to 3 get a gap. With no items the limit
        // is -1, so nothing gets one. NO_POSITION covers views that are being removed.
        if (adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, thickness);
        } else {
            outRect.set(0, 0, thickness, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        int last = adapter.getItemCount() - 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The skip matches getItemOffsets, so a line is drawn only where space was reserved.
            if (position == RecyclerView.NO_POSITION || position >= last) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == RecyclerView.VERTICAL) {
                // The margin and translationY make the line follow the row while it moves in an
                // animation, and the parent padding bounds its length.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + thickness, paint);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                canvas.drawRect(left, parent.getPaddingTop(), left + thickness, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
