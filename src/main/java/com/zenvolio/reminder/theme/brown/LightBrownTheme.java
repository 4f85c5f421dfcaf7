/*
 * Light brown variant: returns the light app and drawer styles and true for isLight, while
 * BrownThemeBase supplies the colour and pro flag.
 */
package com.zenvolio.reminder.theme.brown;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.ThemeStyle;

public class LightBrownTheme extends BrownThemeBase implements ThemeStyle {
    @Override
    public int getNavigationDrawerTheme() {
        return R.style.NavigationDrawerThemeLightBrown;
    }

    @Override
    public int getAppTheme() {
        return R.style.AppThemeLight_Brown;
    }

    @Override
    public int getThemeId() {
        // Dark brown uses 107, which is this value plus 100.
        return 7;
    }

    @Override
    public boolean isLight() {
        return true;
    }
}
