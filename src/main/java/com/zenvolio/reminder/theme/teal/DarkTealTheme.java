/*
 * Dark teal variant with theme id 111, which is 100 above the light one, with its own app and
 * drawer styles and isLight false; colour and pro status come from TealTheme.
 */
package com.zenvolio.reminder.theme.teal;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.ThemeStyle;

public class DarkTealTheme extends TealTheme implements ThemeStyle {

    @Override
    public int getNavigationDrawerTheme() {
        return R.style.NavigationDrawerThemeDarkTeal;
    }

    @Override
    public int getThemeId() {
        return 111;
    }

    @Override
    public int getAppTheme() {
        return R.style.AppThemeDark_Teal;
    }

    @Override
    public boolean isLight() {
        return false;
    }
}
