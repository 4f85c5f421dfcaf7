/*
 * Light grey variant: returns the light app and drawer styles and true for isLight, while
 * GreyThemeBase supplies the colour and pro flag.
 */
package com.zenvolio.reminder.theme.grey;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.ThemeStyle;

public class LightGreyTheme extends GreyThemeBase implements ThemeStyle {
    @Override
    public int getNavigationDrawerTheme() {
        return R.style.NavigationDrawerThemeLightGrey;
    }

    @Override
    public int getAppTheme() {
        return R.style.AppThemeLight_Grey;
    }

    @Override
    public int getThemeId() {
        // Dark grey uses 109, which is this value plus 100.
        return 9;
    }

    @Override
    public boolean isLight() {
        return true;
    }
}
