/*
 * Dark red variant with theme id 110, which is 100 above the light one, with its own app and
 * drawer styles and isLight false; colour and pro status come from RedTheme.
 */
package com.zenvolio.reminder.theme.red;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.ThemeStyle;

public class DarkRedTheme extends RedTheme implements ThemeStyle {

    @Override
    public int getThemeId() {
        return 110;
    }

    @Override
    public int getAppTheme() {
        return R.style.AppThemeDark_Red;
    }

    @Override
    public int getNavigationDrawerTheme() {
        return R.style.NavigationDrawerThemeDarkRed;
    }

    @Override
    public boolean isLight() {
        return false;
    }
}
