/*
 * A drawer row that inflates its layout into itself, keeps references to its selection indicator,
 * label and icon, and colors them from the theme palette. Selection is shown only through the
 * indicator's visibility. Setting a bitmap icon clears the icon's tint first. In the layout editor
 * theming is skipped.
 */
package com.ixtadex.inspect4all.installed.main.fragment.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;

import com.ixtadex.inspect4all.prominus.R;

public class NavigationItem extends LinearLayout {

    public LinearLayout root;

    public TextView indicator;

    public TextView text;

    public ImageView iconView;

    public NavigationItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Because this is passed as the parent, the returned root is this row itself.
        root = (LinearLayout)inflate(getContext(), R.layout.main_drawer_toolbar_drawer_navitem, this);

        indicator = (TextView)root.findViewById(R.id.navitem_indicator);
        text = (TextView)root.findViewById(R.id.navitem_text);
        iconView = (ImageView)root.findViewById(R.id.navitem_icon);

        LinearLayout iconWrapper = (LinearLayout)root.findViewById(R.id.navitem_icon_wrapper);

        if (isInEditMode()) {
            return;
        }

        // applyTheme is overridable and called from the constructor, so a subclass override runs
        // before that subclass's own field initializers.
        applyTheme(root);
    }

    /**
     * Takes the view to search as a parameter, and subclasses get the same root when the
     * constructor calls them.
     */
    public void applyTheme(View root) {
        ColorPalette theme = ThemeManager.INSTANCE.colors;

        indicator.setBackgroundColor(theme.accent);

        root.findViewById(R.id.navitem_background).setBackgroundColor(theme.primary);
        root.findViewById(R.id.navitem_background_icon).setBackgroundColor(theme.primaryDark);
        // translucent white
        root.findViewById(R.id.navitem_divider).setBackgroundColor(436207615);
    }

    public Drawable getDrawable() { return iconView.getDrawable(); }

    public void setIcon(int resId) { iconView.setImageResource(resId); }

    /**
     * A null Boolean throws NullPointerException on unboxing; false uses GONE, so the indicator
     * also gives up its space.
     */
    public void setSelectedState(Boolean state) {
        indicator.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    public void setText(CharSequence text) {
        this.text.setText(text);
    }

    public void setIcon(Bitmap bitmap) {
        // A color filter of 0 is fully transparent, so the bitmap keeps its own colors instead of
        // any earlier tint.
        iconView.setColorFilter(0);
        iconView.setImageBitmap(bitmap);
    }
}
