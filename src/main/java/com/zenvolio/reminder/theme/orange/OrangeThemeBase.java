package com.zenvolio.reminder.theme.orange;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.AppTheme;

/**
 * Both orange variants share this colour; they are pro themes, unlike the blue family.
 */
abstract class OrangeThemeBase extends AppTheme {
    @Override
    public int getPrimaryColor() {
        return R.color.colorPrimaryOrange;
    }

    @Override
    public boolean isPro() {
        return true;
    }
}
