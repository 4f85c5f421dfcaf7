/*
 * Light amber variant: returns the light app and drawer styles and true for isLight, while
 * AmberThemeBase supplies the colour and pro flag.
 */
package com.zenvolio.reminder.theme.amber;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.ThemeStyle;

public class LightAmberTheme extends AmberThemeBase implements ThemeStyle {
    @Override
    public int getNavigationDrawerTheme() {
        return R.style.NavigationDrawerThemeLightAmber;
    }

    @Override
    public int getAppTheme() {
        return R.style.AppThemeLight_Amber;
    }

    @Override
    public int getThemeId() {
        // Dark amber uses 112, which is this value plus 100.
        return 12;
    }

    @Override
    public boolean isLight() {
        return true;
    }
}
