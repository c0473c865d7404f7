/*
 * Gives RecyclerView items edge offsets that differ for the only, first, last and middle items.
 * Dimension resource ids are turned into pixels once, in the constructor or in the left and right
 * setters, so every offset field holds pixels. The orientation field defaults to 0, which equals
 * RecyclerView.HORIZONTAL, and decides which stored values fill each side of the outer items. It
 * is read on every getItemOffsets call, so setOrientation applies from the next call on.
 */
package app.casedetail.image.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ImageOffsetDecoration extends RecyclerView.ItemDecoration
{
  public final Context context;
  public final int startOffset;
  public final int topOffset;
  public final int endOffset;
  public final int bottomOffset;
  public int leftOffset;
  public int rightOffset;
  public int orientation = 0;

  /**
   * All four arguments are dimension resource ids. leftOffset starts equal to startOffset,
   * rightOffset starts equal to endOffset, and edgeOffset becomes topOffset.
   */
  public ImageOffsetDecoration(Context context, int startOffset, int edgeOffset, int endOffset, int bottomOffset)
  {
    this.context = context;
    this.leftOffset = this.getDimensionPixelSize2(startOffset);
    this.rightOffset = this.getDimensionPixelSize2(endOffset);
    this.startOffset = this.getDimensionPixelSize2(startOffset);
    this.topOffset = this.getDimensionPixelSize2(edgeOffset);
    this.endOffset = this.getDimensionPixelSize2(endOffset);
    this.bottomOffset = this.getDimensionPixelSize2(bottomOffset);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    int position = parent.getChildAdapterPosition(view);

    // A position of -1 means the view has no adapter position, so outRect is left as the
    // superclass set it.
    if (position == -1) {
      return;
    }

    final int itemCount = state.getItemCount();
    // The single-item case is checked before the first and last cases, so a lone item takes the
    // outer values on both ends.
    if (itemCount == 1)
    {

      Log.d("ImageOffsetDecoration", String.format("One: %d,%d,%d,%d",
          this.isHorizontal() ? this.startOffset : leftOffset,
          this.isHorizontal() ? leftOffset : this.topOffset,
          this.isHorizontal() ? this.endOffset : rightOffset,
          this.isHorizontal() ? rightOffset : this.bottomOffset
      ));
      // Example with pixels start 16, left 8, end 24, right 8, top 4 and bottom 4: horizontal
      // gives (16, 8, 24, 8) and vertical gives (8, 4, 8, 4).
      outRect.set(
          this.isHorizontal() ? this.startOffset : leftOffset,
          this.isHorizontal() ? leftOffset : this.topOffset,
          this.isHorizontal() ? this.endOffset : rightOffset,
          this.isHorizontal() ? rightOffset : this.bottomOffset
      );
    } else if (position == 0) {
      Log.d("ImageOffsetDecoration", String.format("First: %d,%d,%d,%d",
          this.isHorizontal() ? this.startOffset : leftOffset,
          this.isHorizontal() ? leftOffset : this.topOffset,
          endOffset,
          bottomOffset
      ));
      // The first item uses the single-item values for left and top, but always uses endOffset and
      // bottomOffset for right and bottom.
      outRect.set(
          this.isHorizontal() ? this.startOffset : leftOffset,
          this.isHorizontal() ? leftOffset : this.topOffset,
          endOffset,
          bottomOffset
          );
    } else if (position == itemCount - 1) {
      Log.d("ImageOffsetDecoration", String.format("Last: %d,%d,%d,%d",
          startOffset,
          this.topOffset,
          this.isHorizontal() ? this.endOffset : rightOffset,
          this.isHorizontal() ? rightOffset : this.bottomOffset
      ));
      // The last item always uses startOffset and topOffset for left and top, and takes right and
      // bottom from the single-item rules.
      outRect.set(
          startOffset,
          this.topOffset,
          this.isHorizontal() ? this.endOffset : rightOffset,
          this.isHorizontal() ? rightOffset : this.bottomOffset
          );
    } else {
      Log.d("ImageOffsetDecoration", String.format("Middle: %d,%d,%d,%d",
          leftOffset,
          topOffset,
          endOffset,
          bottomOffset
          ));
      // Middle items ignore orientation: left comes from leftOffset and right from endOffset.
      outRect.set(
          leftOffset,
          topOffset,
          endOffset,
          bottomOffset
          );
    }
  }

  public final int getDimensionPixelSize2(int id) {
    // Resolves a dimension resource id to whole pixels through the application context's
    // resources. An unknown id makes Resources throw NotFoundException.
    return this.context.getApplicationContext().getResources().getDimensionPixelSize(id);
  }

  public final boolean isHorizontal() {
    return this.orientation == RecyclerView.HORIZONTAL;
  }

  public void setLeftOffset(int leftOffset) {
    // Takes a resource id, not pixels; the new value is used from the next getItemOffsets call.
    this.leftOffset = this.getDimensionPixelSize2(leftOffset);
  }

  public void setRightOffset(int rightOffset) {
    this.rightOffset = this.getDimensionPixelSize2(rightOffset);
  }

  /**
   * RecyclerView.HORIZONTAL (0) or RecyclerView.VERTICAL (1).
   */
  public void setOrientation(int orientation) {
    this.orientation = orientation;
  }
}
