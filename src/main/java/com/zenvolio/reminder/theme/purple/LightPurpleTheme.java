/*
 * Light purple variant with theme id 3, its own app and drawer styles and isLight true; primary
 * colour and pro status come from PurpleTheme.
 */
package com.zenvolio.reminder.theme.purple;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.ThemeStyle;

public class LightPurpleTheme extends PurpleTheme implements ThemeStyle {

    @Override
    public int getThemeId() {
        return 3;
    }

    @Override
    public int getAppTheme() {
        return R.style.AppThemeLight_Purple;
    }

    @Override
    public int getNavigationDrawerTheme() {
        return R.style.NavigationDrawerThemeLightPurple;
    }

    @Override
    public boolean isLight() {
        return true;
    }
}
