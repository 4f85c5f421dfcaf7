package com.zenvolio.reminder.theme.orange;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.AppTheme;

/**
 * Both orange variants share this colour; the alt style is on, unlike in the blue family.
 */
abstract class OrangeThemeBase extends AppTheme {
    @Override
    public int getPrimaryColor() {
        return R.color.colorPrimaryOrange;
    }

    @Override
    public boolean hasAltStyle() {
        return true;
    }
}
