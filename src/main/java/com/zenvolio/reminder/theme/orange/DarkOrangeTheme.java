/*
 * Dark orange variant: returns the dark app and drawer styles and false for isLight, while
 * OrangeThemeBase supplies the colour and pro flag.
 */
package com.zenvolio.reminder.theme.orange;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.ThemeStyle;

public class DarkOrangeTheme extends OrangeThemeBase implements ThemeStyle {
    @Override
    public int getNavigationDrawerTheme() {
        return R.style.NavigationDrawerThemeDarkOrange;
    }

    @Override
    public int getAppTheme() {
        return R.style.AppThemeDark_Orange;
    }

    @Override
    public int getThemeId() {
        // Light orange is 6, and the dark id adds 100 to it.
        return 106;
    }

    @Override
    public boolean isLight() {
        return false;
    }
}
