/*
 * Dark amber variant: returns the dark app and drawer styles and false for isLight, while
 * AmberThemeBase supplies the colour and pro flag.
 */
package com.zenvolio.reminder.theme.amber;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.ThemeStyle;

public class DarkAmberTheme extends AmberThemeBase implements ThemeStyle {
    @Override
    public int getNavigationDrawerTheme() {
        return R.style.NavigationDrawerThemeDarkAmber;
    }

    @Override
    public int getAppTheme() {
        return R.style.AppThemeDark_Amber;
    }

    @Override
    public int getThemeId() {
        // Light amber is 12, and each dark id in this set is its light id plus 100.
        return 112;
    }

    @Override
    public boolean isLight() {
        return false;
    }
}
