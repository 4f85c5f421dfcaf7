package com.zenvolio.reminder.theme;

/**
 * Base of every theme variant. The colour families override the style and pro settings under two
 * spellings (getAppTheme/getNavigationDrawerTheme/hasAltStyle, or getAppStyle/
 * getNavigationDrawerStyle/usesDarkStatusIcons for red, purple and teal). Callers use the first
 * spelling; its defaults hand on to the second, so every variant answers through it.
 */
public abstract class AppTheme {

    /**
     * Colour resource of the theme.
     */
    public abstract int getPrimaryColor();

    /**
     * Light ids are 1 to 12, dark ids the light id plus 100.
     */
    public abstract int getThemeId();

    public abstract boolean isLight();

    /**
     * Style for plain screens.
     */
    public int getAppTheme() {
        return getAppStyle();
    }

    /**
     * Style for the screen hosting the navigation drawer.
     */
    public int getNavigationDrawerTheme() {
        return getNavigationDrawerStyle();
    }

    /**
     * True for the pro themes, every family but blue.
     */
    public boolean hasAltStyle() {
        return usesDarkStatusIcons();
    }

    public int getAppStyle() {
        return 0;
    }

    public int getNavigationDrawerStyle() {
        return 0;
    }

    public boolean usesDarkStatusIcons() {
        return false;
    }
}
