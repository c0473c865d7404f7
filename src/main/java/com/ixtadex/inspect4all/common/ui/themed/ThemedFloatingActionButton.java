package com.ixtadex.inspect4all.common.ui.themed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Floating action button that applies the shared theme palette when it is constructed, loading the
 * default colors first while the palette is still null.
 */
public class ThemedFloatingActionButton extends FloatingActionButton {
    public ThemedFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.applyTheme(context);
    }

    public void applyTheme(Context context) {
        ColorPalette colors = ThemeManager.INSTANCE.colors;
        // The palette is loaded lazily, so a button inflated before any theme is set still gets
        // colors.
        if (colors == null) {
            ThemeManager.INSTANCE.loadDefaultColors(context);
            colors = ThemeManager.INSTANCE.colors;
        }

        this.setBackgroundTintList(ColorStateList.valueOf(colors.accent));
        this.setRippleColor(colors.accentDark);
        // The icon is wrapped with DrawableCompat before the white SRC_ATOP filter is applied,
        // which paints its opaque pixels white and keeps its shape.
        Drawable icon = DrawableCompat.wrap(this.getDrawable());
        icon.setColorFilter(colors.white, PorterDuff.Mode.SRC_ATOP);
        this.setBackground(icon);
    }
}
