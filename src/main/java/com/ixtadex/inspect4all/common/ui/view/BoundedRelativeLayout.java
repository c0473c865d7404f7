package com.ixtadex.inspect4all.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.helpers.AttrIds;

/**
 * Relative layout that forces its size to an aspect ratio once both ratio values are set. Width
 * comes from the parent's measure spec, capped by maxWidth when that is non-negative, and height
 * is derived from the width. Otherwise it measures like a plain RelativeLayout.
 */
public class BoundedRelativeLayout extends RelativeLayout {
    public float aspectRatioWidth;
    public float aspectRatioHeight;

    public int maxWidth;

    public BoundedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor, or with no attributes, every field stays at zero, so onMeasure
        // falls through to normal measuring.
        if (isInEditMode() || null == attrs) {
            return;
        }

        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, AttrIds.themeAttrIds);
        this.aspectRatioWidth = styledAttrs.getFloat(1, 0.0F);
        this.aspectRatioHeight = styledAttrs.getFloat(0, 0.0F);
        // A negative value means no width bound
        this.maxWidth = styledAttrs.getDimensionPixelOffset(3, -1);
        // Read but not used
        styledAttrs.getDimensionPixelOffset(2, 0);
        styledAttrs.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.aspectRatioWidth != 0 && this.aspectRatioHeight != 0) {
            int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            if (this.maxWidth >= 0) {
                measuredWidth = Math.min(measuredWidth, this.maxWidth);
            }

            // Example: a width spec of 1080, maxWidth 600 and a 16:9 ratio give width 600 and
            // height 600 * 9 / 16 = 337.5, truncated to 337; both sizes are then passed as
            // EXACTLY.
            int measuredHeight = (int) (measuredWidth * (this.aspectRatioHeight / this.aspectRatioWidth));
            super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
