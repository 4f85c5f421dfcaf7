/*
 * Declares what every theme variant must report, with no state or behaviour of its own, so screens
 * can take styles and ids from one object.
 */
package com.zenvolio.reminder.theme;

/**
 * Base of every theme variant.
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

    /**
     * Reported separately from getThemeId, so callers need not work out lightness from the id
     * range.
     */
    public abstract boolean isLight();

    /**
     * Style for plain screens.
     */
    public abstract int getAppTheme();

    /**
     * Style for the screen hosting the navigation drawer.
     */
    public abstract int getNavigationDrawerTheme();

    /**
     * True for the pro themes, every family but blue.
     */
    public abstract boolean isPro();
}
