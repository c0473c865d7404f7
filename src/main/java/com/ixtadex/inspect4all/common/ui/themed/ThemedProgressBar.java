package com.ixtadex.inspect4all.common.ui.themed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;

/**
 * Progress bar whose indeterminate and progress drawables are tinted white from the shared theme
 * palette in the constructor, loading the default colors first if none are set.
 */
public class ThemedProgressBar extends ProgressBar {
    public static final int DEFAULT_VALUE = 0;

    public ThemedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        ColorPalette colors = ThemeManager.INSTANCE.colors;
        if (colors == null) {
            ThemeManager.INSTANCE.loadDefaultColors(context);
            colors = ThemeManager.INSTANCE.colors;
        }

        // Either drawable may be null depending on the style, so each one is tinted only when
        // present; SRC_ATOP keeps the drawable's shape and replaces its colors with white.
        Drawable indeterminate = this.getIndeterminateDrawable();
        if (indeterminate != null) {
            indeterminate.setColorFilter(colors.white, PorterDuff.Mode.SRC_ATOP);
        }

        Drawable progressDrawable = this.getProgressDrawable();
        if (progressDrawable != null) {
            progressDrawable.setColorFilter(colors.white, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
