/*
 * Keeps app-wide UI state in a shared instance: the color palette, the device type, the current
 * account and the latest organization row. getColors loads the palette from resources on first
 * use. restoreColors rebuilds the palette from the defaults, then applies each non-null color
 * stored in the local color scheme. registerOrgObserver watches the organization table and reloads
 * the organization entry on each change, running on the handler created with the instance.
 */
package app.ui.theme;

import android.accounts.Account;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

import app.account.AccountHelper;
import app.cache.entity.ColorSchemeEntity;
import app.cache.entity.OrganizationEntry;
import app.data.dao.FormLoader;
import app.data.dao.ProfileDao;
import app.data.schema.OrganizationTable;

import com.ixtadex.inspect4all.prominus.R;

import java.util.Objects;

public final class ThemeManager {
    public Account account;
    /**
     * Created during class initialisation, so the constructor's Handler binds to whichever thread
     * first loads this class; the no-argument Handler throws there if that thread has no Looper.
     */
    public static final ThemeManager INSTANCE = new ThemeManager();

    public ColorPalette colors;
    public Handler handler;
    public String deviceType;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /** The same instance as INSTANCE. */
    public static final ThemeManager instance = INSTANCE;

    /**
     * @return the account of the shared instance
     */
    public static Account getAccount() {
        // Reads the shared instance's account, even when other instances were built through the
        // public constructor.
        return INSTANCE.account;
    }

    public ThemeManager() {
        handler = new Handler();
    }

    public void setDeviceType(Context context) {
        // The isTablet boolean resource picks the label, so it follows whatever resource
        // qualifiers apply to the context's configuration.
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            this.deviceType = "Tablet";
        } else {
            this.deviceType = "Phone";
        }
    }

    public ColorPalette getColors(Context context) {
        // Only the first call's context matters; once a palette exists, later contexts are ignored
        // until loadDefaultColors or restoreColors replaces it.
        if (this.colors != null) {
            return this.colors;
        } else {
            this.loadDefaultColors(context);
            return this.colors;
        }
    }

    /**
     * @return the palette as loaded, which may be null before the first load
     */
    public ColorPalette getColors() {
        // Unlike the overload above, this never loads, so callers get null until one of the
        // loading methods has run.
        return this.colors;
    }

    public ContentObserver orgObserver;
    public OrganizationEntry org;

    public void registerOrgObserver(final Context context) {
        // Register an observer on the organization table
        this.orgObserver =
                new ContentObserver(this.handler) {
                    @Override
                    public void onChange(boolean selfChange) {
                        super.onChange(selfChange);
                        Log.d( "ORG", "ORG HAS CHANGED");
                        // Each change notification replaces org with the first profile row, cast
                        // to OrganizationEntry; the query runs on the handler's thread.
                        ProfileDao profileDao = new ProfileDao(context);
                        ThemeManager.this.org = (OrganizationEntry) profileDao.queryFirst();
                    }
                };
        // With notifyForDescendants false, only changes reported for the table URI itself reach
        // the observer, not those for URIs beneath it.
        context
                .getContentResolver()
                .registerContentObserver(OrganizationTable.contentUri, false, this.orgObserver);

    }

    public void refreshSettings(Context context) {
        // Delegates to the account helper with a null second argument and a true flag; no theme
        // state changes here.
        AccountHelper accountHelper = new AccountHelper(context, null);
        accountHelper.refreshAccounts(true);
    }

    public void restoreColors(Context context) {
        FormLoader formLoader = new FormLoader(context);
        ColorSchemeEntity colorManager = (ColorSchemeEntity) formLoader.queryFirst();
        // With no stored scheme the palette is just the resource defaults.
        if (colorManager == null) {
            Log.d("Configuration", "Unable to restore color state, defaulting");
            this.loadDefaultColors(context);
        } else {
            Log.d("Configuration", "Successfully restored color state");
            // Defaults come first so that any field whose stored string is null keeps its resource
            // value. For example, a scheme holding only color1 changes primary alone, and toolbar
            // keeps the resource primary unless the overlay header color is set.
            this.loadDefaultColors(context);
            ColorPalette colors = this.colors;
            Objects.requireNonNull(colors);
            String color1 = colorManager.color1;
            if (color1 != null) {
                // parseColor accepts #RRGGBB, #AARRGGBB and some color names, so "#112233" becomes
                // 0xFF112233. Other text throws IllegalArgumentException, and the fields set
                // before it stay changed.
                colors.primary = Color.parseColor(color1);
            }
            String color1a = colorManager.color1a;
            if (color1a != null) {
                colors.primaryDark = Color.parseColor(color1a);
            }
            String color1b = colorManager.color1b;
            if (color1b != null) {
                int parsedColor1b= Color.parseColor(color1b);
            }
            String color1c = colorManager.color1c;
            if (color1c != null) {
                int parsedColor1c = Color.parseColor(color1c);
            }
            String color2 = colorManager.color2;
            if (color2 != null) {
                colors.accent = Color.parseColor(color2);
            }
            String color2a = colorManager.color2a;
            if (color2a != null) {
                colors.accentDark = Color.parseColor(color2a);
            }
            String color2b = colorManager.color2b;
            if (color2b != null) {
                colors.accentLight = Color.parseColor(color2b);
            }
            String colorWhite = colorManager.colorWhite;
            if (colorWhite != null) {
                colors.white = Color.parseColor(colorWhite);
            }
            String colorGray = colorManager.colorGray;
            if (colorGray != null) {
                int parseColorGray = Color.parseColor(colorGray);
            }
            String colorBlack = colorManager.colorBlack;
            if (colorBlack != null) {
                int parseColorBlack = Color.parseColor(colorBlack);
            }
            String colorBlue = colorManager.colorBlue;
            if (colorBlue != null) {
                colors.blue = Color.parseColor(colorBlue);
            }
            String colorPurple = colorManager.colorPurple;
            if (colorPurple != null) {
                colors.purple = Color.parseColor(colorPurple);
            }
            String colorPurpleDark = colorManager.colorPurpleDark;
            if (colorPurpleDark != null) {
                colors.purpleDark = Color.parseColor(colorPurpleDark);
            }
            String colorBorder = colorManager.colorBorder;
            if (colorBorder != null) {
                colors.border = Color.parseColor(colorBorder);
            }
            String colorBorderLight = colorManager.colorBorderLight;
            if (colorBorderLight != null) {
                colors.borderLight = Color.parseColor(colorBorderLight);
            }
            String colorBodyBackground = colorManager.colorBodyBackground;
            if (colorBodyBackground != null) {
                colors.bodyBackground = Color.parseColor(colorBodyBackground);
            }
            String colorBodyText = colorManager.colorBodyText;
            if (colorBodyText != null) {
                colors.bodyText = Color.parseColor(colorBodyText);
            }
            String colorLeftMenuActive = colorManager.colorLeftMenuActive;
            if (colorLeftMenuActive != null) {
                colors.leftMenuActive = Color.parseColor(colorLeftMenuActive);
            }
            String colorFormIndexError = colorManager.colorFormIndexError;
            if (colorFormIndexError != null) {
                colors.formIndexError = Color.parseColor(colorFormIndexError);
            }
            String colorIconApp = colorManager.colorIconApp;
            if (colorIconApp != null) {
                int parseColorIconApp = Color.parseColor(colorIconApp);
            }
            String colorLogoutUser = colorManager.colorLogoutUser;
            if (colorLogoutUser != null) {
                int parseColorLogoutUser = Color.parseColor(colorLogoutUser);
            }
            String colorOverlayHeaderBackground = colorManager.colorOverlayHeaderBackground;
            if (colorOverlayHeaderBackground != null) {
                // The overlay header color, not color1, is what sets toolbar.
                colors.toolbar = Color.parseColor(colorOverlayHeaderBackground);
            }
            String colorOverlayUserTopBackground = colorManager.colorOverlayUserTopBackground;
            if (colorOverlayUserTopBackground != null) {
                int parseColorOverlayUserTopBackground =
                        Color.parseColor(colorOverlayUserTopBackground);
            }
            String colorRed = colorManager.colorRed;
            if (colorRed != null) {
                colors.red = Color.parseColor(colorRed);
            }
            String colorOrange = colorManager.colorOrange;
            if (colorOrange != null) {
                colors.orange = Color.parseColor(colorOrange);
            }
            String colorGreen = colorManager.colorGreen;
            if (colorGreen != null) {
                colors.green = Color.parseColor(colorGreen);
            }
            String colorYellow = colorManager.colorYellow;
            if (colorYellow != null) {
                colors.yellow = Color.parseColor(colorYellow);
            }
        }
    }

    /**
     * Always assigns a new palette object, so a ColorPalette reference taken earlier keeps its old
     * values and misses any later restore.
     */
    public void loadDefaultColors(Context context) {
        // Load the default colors from the resources
        this.colors = new ColorPalette(context);
    }
}
