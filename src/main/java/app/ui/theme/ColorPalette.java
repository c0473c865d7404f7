/*
 * Reads the app's color resources once, at construction, into public int fields in ARGB form. The
 * fields stay writable so that ThemeManager can overwrite them with a stored scheme after building
 * a palette from these defaults.
 */
package app.ui.theme;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.ixtadex.inspect4all.prominus.R;

/**
 * Holds the app's color scheme.
 */
public class ColorPalette {
    public int primary;
    public int primaryDark;
    public int accent;
    public int accentDark;
    public int accentLight;
    public int white;
    // Fixed color, not taken from the color scheme
    public final int neutral = Color.parseColor("#F0F0F0");
    public int blue;
    public int purple;
    public int purpleDark;
    public int border;
    public int borderLight;
    public int bodyBackground;
    public int bodyText;
    public int leftMenuActive;
    public int formIndexError;
    public int toolbar;
    public int red;
    public int orange;
    public int green;
    public int yellow;

    /**
     * Each getColor call resolves the resource for the context's current configuration, so the
     * palette keeps the values of the configuration it was built under. toolbar receives a copy of
     * primary's int, so changing primary later does not move toolbar.
     */
    public ColorPalette(Context context) {
        this.primary = ContextCompat.getColor(context, R.color.color1);
        this.primaryDark = ContextCompat.getColor(context, R.color.color1a);
        int color1b = ContextCompat.getColor(context, R.color.color1b);
        int color1c = ContextCompat.getColor(context, R.color.color1c);
        this.accent = ContextCompat.getColor(context, R.color.color2);
        this.accentDark = ContextCompat.getColor(context, R.color.color2a);
        this.accentLight = ContextCompat.getColor(context, R.color.color2b);
        this.white = ContextCompat.getColor(context, R.color.colorWhite);
        int gray = ContextCompat.getColor(context, R.color.colorGray);
        int black = ContextCompat.getColor(context, R.color.colorBlack);
        this.blue = ContextCompat.getColor(context, R.color.colorBlue);
        this.purple = ContextCompat.getColor(context, R.color.colorPurple);
        this.purpleDark = ContextCompat.getColor(context, R.color.colorPurpleDark);
        this.border = ContextCompat.getColor(context, R.color.borderColor);
        this.borderLight = ContextCompat.getColor(context, R.color.borderColorLight);
        this.bodyBackground = ContextCompat.getColor(context, R.color.bodyBGColor);
        this.bodyText = ContextCompat.getColor(context, R.color.bodyTextColor);
        this.leftMenuActive = ContextCompat.getColor(context, R.color.leftMenuActiveColor);
        this.formIndexError = ContextCompat.getColor(context, R.color.formIndexErrorColor);
        int appIcon = ContextCompat.getColor(context, R.color.appIconColor);
        int userLogout = ContextCompat.getColor(context, R.color.userLogoutColor);
        int overlayUserTopBackgroundColor =
                ContextCompat.getColor(context, R.color.overlayUserTopBackgroundColor);

        // The toolbar defaults to the primary color
        this.toolbar = this.primary;

        // The four status colors are read last, each straight from its own resource.
        this.red = ContextCompat.getColor(context, R.color.colorRed);
        this.orange = ContextCompat.getColor(context, R.color.colorOrange);
        this.green = ContextCompat.getColor(context, R.color.colorGreen);
        this.yellow = ContextCompat.getColor(context, R.color.colorYellow);
    }
}
