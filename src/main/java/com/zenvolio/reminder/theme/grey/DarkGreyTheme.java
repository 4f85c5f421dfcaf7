/*
 * Dark grey variant: returns the dark app and drawer styles and false for isLight, while
 * GreyThemeBase supplies the colour and pro flag.
 */
package com.zenvolio.reminder.theme.grey;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.ThemeStyle;

public class DarkGreyTheme extends GreyThemeBase implements ThemeStyle {
    @Override
    public int getNavigationDrawerTheme() {
        return R.style.NavigationDrawerThemeDarkGrey;
    }

    @Override
    public int getAppTheme() {
        return R.style.AppThemeDark_Grey;
    }

    @Override
    public int getThemeId() {
        // Light grey is 9, and the dark id adds 100 to it.
        return 109;
    }

    @Override
    public boolean isLight() {
        return false;
    }
}
