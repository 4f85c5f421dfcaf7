/*
 * Light orange variant: returns the light app and drawer styles and true for isLight, while
 * OrangeThemeBase supplies the colour and pro flag.
 */
package com.zenvolio.reminder.theme.orange;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.ThemeStyle;

public class LightOrangeTheme extends OrangeThemeBase implements ThemeStyle {
    @Override
    public int getNavigationDrawerTheme() {
        return R.style.NavigationDrawerThemeLightOrange;
    }

    @Override
    public int getAppTheme() {
        return R.style.AppThemeLight_Orange;
    }

    @Override
    public int getThemeId() {
        // Dark orange uses 106, which is this value plus 100.
        return 6;
    }

    @Override
    public boolean isLight() {
        return true;
    }
}
