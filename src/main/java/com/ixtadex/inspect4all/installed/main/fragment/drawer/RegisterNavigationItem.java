/*
 * A drawer row that keeps the normal row theming but repaints its two backgrounds in the palette's
 * purples. The dark shade goes on the row and the light shade on the icon area, the reverse of the
 * base row.
 */
package com.ixtadex.inspect4all.installed.main.fragment.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;

import com.ixtadex.inspect4all.prominus.R;

public class RegisterNavigationItem extends NavigationItem {

    public RegisterNavigationItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(View root) {
        // super runs first, so the indicator and divider keep the base colors and only the two
        // backgrounds are overwritten.
        super.applyTheme(root);

        ColorPalette theme = ThemeManager.INSTANCE.colors;

        root.findViewById(R.id.navitem_background).setBackgroundColor(theme.purpleDark);
        root.findViewById(R.id.navitem_background_icon).setBackgroundColor(theme.purple);
    }
}
