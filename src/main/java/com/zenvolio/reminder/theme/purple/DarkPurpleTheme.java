/*
 * Dark purple variant with theme id 103, which is 100 above the light one, with its own app and
 * drawer styles and isLight false; colour and pro status come from PurpleTheme.
 */
package com.zenvolio.reminder.theme.purple;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.ThemeStyle;

public class DarkPurpleTheme extends PurpleTheme implements ThemeStyle {

    @Override
    public int getThemeId() {
        return 103;
    }

    @Override
    public int getAppTheme() {
        return R.style.AppThemeDark_Purple;
    }

    @Override
    public int getNavigationDrawerTheme() {
        return R.style.NavigationDrawerThemeDarkPurple;
    }

    @Override
    public boolean isLight() {
        return false;
    }
}
