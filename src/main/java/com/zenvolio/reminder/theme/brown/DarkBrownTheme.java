/*
 * Dark brown variant: returns the dark app and drawer styles and false for isLight, while
 * BrownThemeBase supplies the colour and pro flag.
 */
package com.zenvolio.reminder.theme.brown;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.ThemeStyle;

public class DarkBrownTheme extends BrownThemeBase implements ThemeStyle {
    @Override
    public int getNavigationDrawerTheme() {
        return R.style.NavigationDrawerThemeDarkBrown;
    }

    @Override
    public int getAppTheme() {
        return R.style.AppThemeDark_Brown;
    }

    @Override
    public int getThemeId() {
        // Light brown is 7, and the dark id adds 100 to it.
        return 107;
    }

    @Override
    public boolean isLight() {
        return false;
    }
}
