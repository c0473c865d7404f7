package com.ixtadex.inspect4all.common.ui.themed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

/**
 * Button that takes its text color and background tint from the shared theme palette when
 * inflated, loading the default palette first if none is set yet.
 */
public class ThemedButton extends AppCompatButton {
    public ThemedButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.applyTheme(context);
    }

    public void applyTheme(Context context) {
        ColorPalette colors = ThemeManager.INSTANCE.colors;
        if (colors == null) {
            ThemeManager.INSTANCE.loadDefaultColors(context);
            colors = ThemeManager.INSTANCE.colors;
        }
        this.setTextColor(colors.white);
        // Each state array selects the color at the same index and the first match wins, so the
        // empty array at the end is the fallback; the second color is the accent at alpha 128,
        // about half opaque.
        ViewCompat.setBackgroundTintList(this, new ColorStateList(new int[][]{new int[]{16842910}, new int[]{-16842910}, new int[]{16842919}, new int[]{-16842919}, new int[0]}, new int[]{colors.accent, ColorUtils.setAlphaComponent(colors.accent, 128), colors.accentDark, colors.accent, colors.accent}));
    }
}
