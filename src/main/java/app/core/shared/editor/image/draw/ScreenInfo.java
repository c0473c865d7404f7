/*
 * Copies widthPixels and heightPixels of the context's display metrics at construction. A later
 * rotation or resize does not change the fields, so a new object is needed after one.
 */
package app.core.shared.editor.image.draw;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size of the screen in pixels, read once from the display metrics of the context.
 */
public class ScreenInfo {
    public final int width;
    public final int height;

    public ScreenInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.width = metrics.widthPixels;
        this.height = metrics.heightPixels;
    }
}
