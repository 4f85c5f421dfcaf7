/*
 * Light pink variant: returns the light app and drawer styles and true for isLight, while
 * PinkThemeBase supplies the colour and pro flag.
 */
package com.zenvolio.reminder.theme.pink;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.ThemeStyle;

public class LightPinkTheme extends PinkThemeBase implements ThemeStyle {
    @Override
    public int getNavigationDrawerTheme() {
        return R.style.NavigationDrawerThemeLightPink;
    }

    @Override
    public int getAppTheme() {
        return R.style.AppThemeLight_Pink;
    }

    @Override
    public int getThemeId() {
        // Dark pink uses 102, which is this value plus 100.
        return 2;
    }

    @Override
    public boolean isLight() {
        return true;
    }
}
