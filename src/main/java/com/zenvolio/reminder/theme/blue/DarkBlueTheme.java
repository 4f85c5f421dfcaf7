/*
 * Dark blue variant: returns the dark app and drawer styles and false for isLight, while
 * BlueThemeBase supplies the colour and a pro flag of false.
 */
package com.zenvolio.reminder.theme.blue;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.ThemeStyle;

public class DarkBlueTheme extends BlueThemeBase implements ThemeStyle {
    @Override
    public int getNavigationDrawerTheme() {
        return R.style.NavigationDrawerThemeDarkBlue;
    }

    @Override
    public int getAppTheme() {
        return R.style.AppThemeDark_Blue;
    }

    @Override
    public int getThemeId() {
        // Light blue is 1, and the dark id adds 100 to it.
        return 101;
    }

    @Override
    public boolean isLight() {
        return false;
    }
}
