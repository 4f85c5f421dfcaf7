/*
 * Light teal variant with theme id 11, its own app and drawer styles and isLight true; primary
 * colour and pro status come from TealTheme.
 */
package com.zenvolio.reminder.theme.teal;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.ThemeStyle;

public class LightTealTheme extends TealTheme implements ThemeStyle {

    @Override
    public int getNavigationDrawerTheme() {
        return R.style.NavigationDrawerThemeLightTeal;
    }

    @Override
    public int getThemeId() {
        return 11;
    }

    @Override
    public int getAppTheme() {
        return R.style.AppThemeLight_Teal;
    }

    @Override
    public boolean isLight() {
        return true;
    }
}
