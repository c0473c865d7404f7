/*
 * Static access point to the process-wide ThemeManager; the private constructor keeps the class
 * from being instantiated.
 */
package app.main.core.data.config;

import app.ui.theme.ThemeManager;

/**
 * The app's configuration of the running process: the shared ThemeManager, which holds the
 * signed-in account, the organization and the colors.
 */
public final class Configuration {
    private Configuration() {
    }

    public static ThemeManager getInstance() {
        return ThemeManager.INSTANCE;
    }
}
