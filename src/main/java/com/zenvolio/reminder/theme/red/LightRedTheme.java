/*
 * Light red variant with theme id 10, its own app and drawer styles and isLight true; primary
 * colour and pro status come from RedTheme.
 */
package com.zenvolio.reminder.theme.red;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.ThemeStyle;

public class LightRedTheme extends RedTheme implements ThemeStyle {

    @Override
    public int getThemeId() {
        return 10;
    }

    @Override
    public int getAppTheme() {
        return R.style.AppThemeLight_Red;
    }

    @Override
    public int getNavigationDrawerTheme() {
        return R.style.NavigationDrawerThemeLightRed;
    }

    @Override
    public boolean isLight() {
        return true;
    }
}
