/*
 * Light indigo variant: returns the light app and drawer styles and true for isLight, while
 * IndigoThemeBase supplies the colour and pro flag.
 */
package com.zenvolio.reminder.theme.indigo;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.ThemeStyle;

public class LightIndigoTheme extends IndigoThemeBase implements ThemeStyle {
    @Override
    public int getNavigationDrawerTheme() {
        return R.style.NavigationDrawerThemeLightIndigo;
    }

    @Override
    public int getAppTheme() {
        return R.style.AppThemeLight_Indigo;
    }

    @Override
    public int getThemeId() {
        // Dark indigo uses 104, which is this value plus 100.
        return 4;
    }

    @Override
    public boolean isLight() {
        return true;
    }
}
