/*
 * Dark indigo variant: returns the dark app and drawer styles and false for isLight, while
 * IndigoThemeBase supplies the colour and pro flag.
 */
package com.zenvolio.reminder.theme.indigo;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.ThemeStyle;

public class DarkIndigoTheme extends IndigoThemeBase implements ThemeStyle {
    @Override
    public int getNavigationDrawerTheme() {
        return R.style.NavigationDrawerThemeDarkIndigo;
    }

    @Override
    public int getAppTheme() {
        return R.style.AppThemeDark_Indigo;
    }

    @Override
    public int getThemeId() {
        // Light indigo is 4, and the dark id adds 100 to it.
        return 104;
    }

    @Override
    public boolean isLight() {
        return false;
    }
}
