/*
 * Dark green variant: returns the dark app and drawer styles and false for isLight, while
 * GreenThemeBase supplies the colour and pro flag.
 */
package com.zenvolio.reminder.theme.green;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.ThemeStyle;

public class DarkGreenTheme extends GreenThemeBase implements ThemeStyle {
    @Override
    public int getNavigationDrawerTheme() {
        return R.style.NavigationDrawerThemeDarkGreen;
    }

    @Override
    public int getAppTheme() {
        return R.style.AppThemeDark_Green;
    }

    @Override
    public int getThemeId() {
        // Light green is 5, and the dark id adds 100 to it.
        return 105;
    }

    @Override
    public boolean isLight() {
        return false;
    }
}
