/*
 * Light blue-grey variant: returns the light app and drawer styles and true for isLight, while
 * BlueGreyThemeBase supplies the colour and a pro flag of true.
 */
package com.zenvolio.reminder.theme.bluegrey;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.ThemeStyle;

public class LightBlueGreyTheme extends BlueGreyThemeBase implements ThemeStyle {
    @Override
    public int getNavigationDrawerTheme() {
        return R.style.NavigationDrawerThemeLightBlueGrey;
    }

    @Override
    public int getAppTheme() {
        return R.style.AppThemeLight_BlueGrey;
    }

    @Override
    public int getThemeId() {
        // Dark blue-grey uses 108, which is this value plus 100.
        return 8;
    }

    @Override
    public boolean isLight() {
        return true;
    }
}
