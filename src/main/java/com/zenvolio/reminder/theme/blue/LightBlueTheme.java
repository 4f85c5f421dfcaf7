/*
 * Light blue variant: returns the light app and drawer styles and true for isLight, while
 * BlueThemeBase supplies the colour and a pro flag of false.
 */
package com.zenvolio.reminder.theme.blue;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.ThemeStyle;

public class LightBlueTheme extends BlueThemeBase implements ThemeStyle {
    @Override
    public int getNavigationDrawerTheme() {
        return R.style.NavigationDrawerThemeLightBlue;
    }

    @Override
    public int getAppTheme() {
        return R.style.AppThemeLight_Blue;
    }

    @Override
    public int getThemeId() {
        // Dark blue uses 101, which is this value plus 100.
        return 1;
    }

    @Override
    public boolean isLight() {
        return true;
    }
}
