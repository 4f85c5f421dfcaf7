package com.zenvolio.reminder.theme.pink;

import com.zenvolio.reminder.R;
import com.zenvolio.reminder.theme.AppTheme;

/**
 * Both pink variants share this primary colour and are pro themes.
 */
abstract class PinkThemeBase extends AppTheme {
    @Override
    public int getPrimaryColor() {
        return R.color.colorPrimaryPink;
    }

    @Override
    public boolean isPro() {
        return true;
    }
}
