/*
 * Exposes three colors as static final fields that are set in a static initializer.
 */
package app.ui.theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.ixtadex.inspect4all.Incontrol;
import com.ixtadex.inspect4all.prominus.R;

/**
 * A few colors of the theme for code that has no palette at hand. They are read once, from the
 * palette that ThemeManager holds when this class is first used.
 */
public final class ThemeColors {
    public static final int primaryColor;
    public static final int dividerColor;
    /**
     * The gray that tints closed items.
     */
    public static final int grayTint;

    static {
        // Incontrol.instance must already be set when this class is first used, because the
        // initializer has no other context.
        Context context = Incontrol.instance;
        ColorPalette colors = ThemeManager.INSTANCE.getColors(context);
        primaryColor = colors.primary;
        dividerColor = colors.border;
        // Unlike the other two colors, the gray comes from a color resource, not from the palette.
        grayTint = ContextCompat.getColor(context, R.color.colorGray);
    }

    private ThemeColors() {
    }
}
