/*
 * Light green variant: returns the light app and drawer styles and true for isLight, while
 * GreenThemeBase supplies the colour and pro flag.
 */
package com.zenvolio.reminder.theme.green;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.ThemeStyle;

public class LightGreenTheme extends GreenThemeBase implements ThemeStyle {
    @Override
    public int getNavigationDrawerTheme() {
        return R.style.NavigationDrawerThemeLightGreen;
    }

    @Override
    public int getAppTheme() {
        return R.style.AppThemeLight_Green;
    }

    @Override
    public int getThemeId() {
        // Dark green uses 105, which is this value plus 100.
        return 5;
    }

    @Override
    public boolean isLight() {
        return true;
    }
}
