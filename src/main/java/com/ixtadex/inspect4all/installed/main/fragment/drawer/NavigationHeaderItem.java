/*
 * Builds the drawer header: it inflates its layout into itself, binds the icon and logo, colors
 * the backgrounds from the current theme palette and shows the organization logo when one is
 * stored. In the layout editor it stops right after binding, so only the plain layout appears
 * there.
 */
package com.ixtadex.inspect4all.installed.main.fragment.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.data.dao.ProfileDao;
import app.cache.entity.OrganizationEntry;
import app.storage.ImageStorage;
import app.ui.theme.ColorPalette;
import app.ui.theme.ThemeManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtadex.inspect4all.prominus.R;

public class NavigationHeaderItem extends LinearLayout {

    public LinearLayout root;

    @BindView(R.id.navheader_icon)
    public ImageView icon;

    @BindView(R.id.navheader_logo)
    public ImageView logo;

    public NavigationHeaderItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Passing this as the parent attaches the layout to this view and returns this, so root is
        // the header itself.
        root = (LinearLayout)inflate(getContext(), R.layout.main_drawer_toolbar_drawer_headeritem, this);
        // Binding has to follow inflation, since the icon and logo views exist only once the
        // layout is attached.
        ButterKnife.bind(this, root);

        if(isInEditMode()){
            return;
        }

        ColorPalette theme = ThemeManager.INSTANCE.colors;
        root.findViewById(R.id.navheader_background).setBackgroundColor(theme.primary);
        root.findViewById(R.id.navheader_background_icon).setBackgroundColor(theme.primaryDark);
        // translucent white
        root.findViewById(R.id.navheader_divider).setBackgroundColor(436207615);

        // Only the first profile row is used; a missing row, a null logo uuid or a failed bitmap
        // load all keep the layout's default logo.
        OrganizationEntry profile = (OrganizationEntry) new ProfileDao(getContext()).queryFirst();

        if (profile != null && profile.appLogoUuid != null) {
            Bitmap bitmap = new ImageStorage(getContext()).loadBitmap(profile.appLogoUuid);
            if (bitmap != null)
                setLogo(bitmap);
        }

        // SRC_ATOP tints only the icon's opaque pixels with the accent color and leaves
        // transparent areas untouched.
        icon.setColorFilter(theme.accent, PorterDuff.Mode.SRC_ATOP);
    }

    public void setIcon(int resId) { icon.setImageResource(resId); }

    public void setLogo(Bitmap bitmap) { logo.setImageBitmap(bitmap); }
}
