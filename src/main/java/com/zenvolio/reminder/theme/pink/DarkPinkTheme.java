/*
 * Dark pink variant: returns the dark app and drawer styles and false for isLight, while
 * PinkThemeBase supplies the colour and pro flag.
 */
package com.zenvolio.reminder.theme.pink;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.ThemeStyle;

public class DarkPinkTheme extends PinkThemeBase implements ThemeStyle {
    @Override
    public int getNavigationDrawerTheme() {
        return R.style.NavigationDrawerThemeDarkPink;
    }

    @Override
    public int getAppTheme() {
        return R.style.AppThemeDark_Pink;
    }

    @Override
    public int getThemeId() {
        // Light pink is 2, and the dark id adds 100 to it.
        return 102;
    }

    @Override
    public boolean isLight() {
        return false;
    }
}
