/*
 * Dark blue-grey variant: returns the dark app and drawer styles and false for isLight, while
 * BlueGreyThemeBase supplies the colour and a pro flag of true.
 */
package com.zenvolio.reminder.theme.bluegrey;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.ThemeStyle;

public class DarkBlueGreyTheme extends BlueGreyThemeBase implements ThemeStyle {
    @Override
    public int getNavigationDrawerTheme() {
        return R.style.NavigationDrawerThemeDarkBlueGrey;
    }

    @Override
    public int getAppTheme() {
        return R.style.AppThemeDark_BlueGrey;
    }

    @Override
    public int getThemeId() {
        // Light blue-grey is 8, and the dark id adds 100 to it.
        return 108;
    }

    @Override
    public boolean isLight() {
        return false;
    }
}
