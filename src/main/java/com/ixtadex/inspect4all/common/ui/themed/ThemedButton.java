package com.ixtadex.inspect4all.common.ui.themed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;

import f.b.h.f_2;
import f.h.j.o_2;

public class ThemedButton extends f_2 {
    public ThemedButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.applyTheme(context);
    }

    public void applyTheme(Context context) {
        ColorPalette colors = ThemeManager.INSTANCE.colors;
        // Loads default colors on demand, so colors is non-null below.
        if (colors == null) {
            ThemeManager.INSTANCE.loadDefaultColors(context);
            colors = ThemeManager.INSTANCE.colors;
        }
        this.setTextColor(colors.white);
        // A ColorStateList uses the first entry whose states match. The empty state set comes last
        // as the fallback.
        o_2.w(this, new ColorStateList(new int[][]{new int[]{16842910}, new int[]{-16842910}, new int[]{16842919}, new int[]{-16842919}, new int[0]}, new int[]{colors.accent, f.h.d.a.c(colors.accent, 128), colors.accentDark, colors.accent, colors.accent}));
    }
}
