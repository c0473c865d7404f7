/*
 * Makes a GridView report the full height of all its rows, so that a scrolling parent does the
 * scrolling instead of the grid. Widths pass through unchanged, and the three constructors only
 * forward to GridView.
 */
package com.ixtadex.inspect4all.launcher.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that is as tall as all its rows, for use inside a scrolling parent.
 */
public class WrappingGridView extends GridView {
  public WrappingGridView(Context context) {
    super(context);
  }

  public WrappingGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WrappingGridView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * The shift keeps the size within the 30 bits a MeasureSpec leaves beside its two mode bits. A
   * larger value would spill into the mode.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The largest AT_MOST size lets the grid measure every row instead of scrolling.
    int expandedHeightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, expandedHeightSpec);
  }
}
